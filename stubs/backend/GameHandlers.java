package backend;

import com.google.protobuf.Any;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.partygame.common.AuvPartyGameCommon;
import com.veltetro.flashchat.proto.partygame.dice.AuvPartyGameDice;
import com.veltetro.flashchat.proto.partygame.eat.AuvPartyGameEat;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * TCP: the party games, one per party (Store.games). GameCreateReq opens a game (waiting, the
 * creator its first player; the creator's second create starts it), GamePlayerReadyReq joins
 * (operation 1, with a seed or food choice) or leaves (0), EatGamePlayerBiteNotify counts bites,
 * GamePlayerEndReq ends it (the creator, or the last player leaving). A waiting game starts by
 * itself after the join window when it has two players, else it ends. A ready whose seed
 * (GameExtraInfo) names another game is refused. Eat (1001): 30 s, ranked by bites, the winner
 * gets bites/3 nuts; a player's food is the one chosen, else one from the seed. Dice (1002): two
 * dice each from the player's seed, the lowest sum loses (of equal sums the later player) and
 * picks a punishment (a ready with DicePunishInfo) within the countdown. Every change goes to
 * the party's members as GameStatePSH.
 */
public class GameHandlers {
    public static final int GAME_EAT = 1001;
    public static final int GAME_DICE = 1002;
    public static final long JOIN_WINDOW_MS = 10000;
    public static final int EAT_GAME_MS = 30000;
    public static final int PUNISH_COUNTDOWN_MS = 10000;
    public static final int CODE_NO_PARTY = 1001;
    public static final int CODE_GAME_BUSY = 1201;
    public static final int CODE_NO_GAME = 1202;

    public static class Game {
        public long partyId;
        public long gameId;
        public long creator;
        public AuvPartyGameCommon.GameStateType state = AuvPartyGameCommon.GameStateType.GAME_STATE_WAITING;
        public long createTime, startTime, endTime;
        public final List<Long> players = new ArrayList<>();
        public final List<Long> denied = new ArrayList<>();
        public final Map<Long, Integer> seeds = new HashMap<>();
        public final Map<Long, int[]> foods = new HashMap<>();
        public final Map<Long, Integer> bites = new HashMap<>();
        public final Map<Long, int[]> dice = new HashMap<>();
        public final Map<Long, Integer> ranks = new HashMap<>();
        public final Map<Long, Integer> bonus = new HashMap<>();
        public long loser;
        public int punishState, punishType;
        public String punishDesc = "";
    }

    private final Store store;
    private final TcpServer tcp;
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor();

    public GameHandlers(Store store, TcpServer tcp) {
        this.store = store;
        this.tcp = tcp;
    }

    public void register() {
        tcp.handle(AuvMessage.Message.Type.GAMECREATEREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                create(conn, message, message.getMessageObject().unpack(AuvPartyGameCommon.GameCreateReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.GAMEPLAYERREADYREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                ready(conn, message, message.getMessageObject().unpack(AuvPartyGameCommon.GamePlayerReadyReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.GAMEPLAYERENDREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                end(conn, message, message.getMessageObject().unpack(AuvPartyGameCommon.GamePlayerEndReq.class));
            }
        });
        tcp.handle(AuvMessage.Message.Type.EATGAMEPLAYERBITENOTIFY, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                bite(conn, message.getMessageObject().unpack(AuvPartyGameEat.EatGamePlayerBiteNotify.class));
            }
        });
    }

    public void stop() {
        timers.shutdownNow();
    }

    private boolean inParty(long partyId, long uid) {
        Store.Party party = store.parties.get(partyId);
        return party != null && uid != 0 && party.members.contains(uid);
    }

    private void create(TcpServer.Conn conn, AuvMessage.Message message, AuvPartyGameCommon.GameCreateReq req) throws Exception {
        final Game game;
        synchronized (store) {
            if (!inParty(req.getPartyId(), conn.uid)) {
                conn.replyCommon(message, CODE_NO_PARTY, "not in this party");
                return;
            }
            Game running = store.games.get(req.getPartyId());
            if (running != null) {
                if (running.creator == conn.uid && running.gameId == req.getGameId()
                        && running.state == AuvPartyGameCommon.GameStateType.GAME_STATE_WAITING
                        && running.players.size() > 1) {
                    start(running);
                    conn.replyCommon(message, 0, "");
                    push(running);
                    return;
                }
                conn.replyCommon(message, CODE_GAME_BUSY, "a game is on");
                return;
            }
            if (req.getGameId() != GAME_EAT && req.getGameId() != GAME_DICE) {
                conn.replyCommon(message, CODE_NO_GAME, "no such game");
                return;
            }
            game = new Game();
            game.partyId = req.getPartyId();
            game.gameId = req.getGameId();
            game.creator = conn.uid;
            game.createTime = System.currentTimeMillis();
            join(game, conn.uid, req.hasAdditionalInfo() ? req.getAdditionalInfo() : null);
            store.games.put(game.partyId, game);
            Store.Party party = store.parties.get(game.partyId);
            party.gameId = game.gameId;
        }
        conn.replyCommon(message, 0, "");
        push(game);
        timers.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (store) {
                    if (store.games.get(game.partyId) != game
                            || game.state != AuvPartyGameCommon.GameStateType.GAME_STATE_WAITING) {
                        return;
                    }
                    if (game.players.size() > 1) {
                        start(game);
                    } else {
                        finish(game);
                    }
                }
                push(game);
            }
        }, JOIN_WINDOW_MS, TimeUnit.MILLISECONDS);
    }

    /** Adds the player with the seed (GameExtraInfo) or food choice the request carries. */
    private void join(Game game, long uid, Any info) {
        if (!game.players.contains(uid)) {
            game.players.add(uid);
        }
        game.denied.remove(uid);
        int seed = random.nextInt(256);
        try {
            if (info != null && info.is(AuvPartyGameCommon.GameExtraInfo.class)) {
                seed = info.unpack(AuvPartyGameCommon.GameExtraInfo.class).getSeed();
            } else if (info != null && info.is(AuvPartyGameEat.EatGameFootAdditionalInfo.class)) {
                AuvPartyGameEat.EatGameFootAdditionalInfo food = info.unpack(AuvPartyGameEat.EatGameFootAdditionalInfo.class);
                game.foods.put(uid, new int[]{food.getFoodType(), food.getFoodSubtype()});
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException ignored) {
        }
        game.seeds.put(uid, seed);
        if (!game.foods.containsKey(uid)) {
            // a kind (FoodCategory) and one of its foods (HamburgerType etc., 1001..1005)
            game.foods.put(uid, new int[]{seed % 3, 1001 + seed / 3 % 5});
        }
    }

    private void ready(TcpServer.Conn conn, AuvMessage.Message message, AuvPartyGameCommon.GamePlayerReadyReq req) throws Exception {
        Game game;
        synchronized (store) {
            game = store.games.get(req.getPartyId());
            if (!inParty(req.getPartyId(), conn.uid) || game == null || game.gameId != req.getGameId()) {
                conn.replyCommon(message, CODE_NO_GAME, "no such game");
                return;
            }
            Any info = req.hasAdditionalInfo() ? req.getAdditionalInfo() : null;
            if (info != null && info.is(AuvPartyGameCommon.GameExtraInfo.class)
                    && info.unpack(AuvPartyGameCommon.GameExtraInfo.class).getGameId() != game.gameId) {
                conn.replyCommon(message, CODE_NO_GAME, "a seed for another game");
                return;
            }
            if (info != null && info.is(AuvPartyGameDice.DicePunishInfo.class)) {
                if (game.state != AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING
                        || game.loser != conn.uid || game.punishState != 0) {
                    conn.replyCommon(message, CODE_NO_GAME, "no punishment to pick");
                    return;
                }
                game.punishType = info.unpack(AuvPartyGameDice.DicePunishInfo.class).getPunishType();
                game.punishState = 1;
                game.punishDesc = game.punishType == 1 ? "真心话" : "红头游戏";
            } else if (game.state != AuvPartyGameCommon.GameStateType.GAME_STATE_WAITING) {
                conn.replyCommon(message, CODE_GAME_BUSY, "the game has started");
                return;
            } else if (req.getOperation() == 1) {
                join(game, conn.uid, info);
            } else {
                game.players.remove(conn.uid);
                if (!game.denied.contains(conn.uid)) {
                    game.denied.add(conn.uid);
                }
            }
        }
        conn.replyCommon(message, 0, "");
        push(game);
    }

    private void end(TcpServer.Conn conn, AuvMessage.Message message, AuvPartyGameCommon.GamePlayerEndReq req) throws Exception {
        Game game;
        synchronized (store) {
            game = store.games.get(req.getPartyId());
            if (!inParty(req.getPartyId(), conn.uid) || game == null || game.gameId != req.getGameId()) {
                conn.replyCommon(message, CODE_NO_GAME, "no such game");
                return;
            }
            // The creator ends it for everyone, as does the last player leaving; the end push
            // keeps the players of the round.
            if (conn.uid == game.creator
                    || (game.players.size() == 1 && game.players.contains(conn.uid))) {
                finish(game);
            } else {
                game.players.remove(conn.uid);
            }
        }
        conn.replyCommon(message, 0, "");
        push(game);
    }

    private void bite(TcpServer.Conn conn, AuvPartyGameEat.EatGamePlayerBiteNotify notify) {
        Game game;
        synchronized (store) {
            game = store.games.get(notify.getPartyId());
            if (game == null || game.gameId != GAME_EAT || !game.players.contains(conn.uid)
                    || game.state != AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING) {
                return;
            }
            game.bites.put(conn.uid, notify.getBite());
            game.foods.put(conn.uid, new int[]{notify.getFoodType(), notify.getFoodSubtype()});
        }
        push(game);
    }

    /** Called with the store locked. */
    private void start(final Game game) {
        game.state = AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING;
        game.startTime = System.currentTimeMillis();
        long length;
        if (game.gameId == GAME_DICE) {
            int lowest = Integer.MAX_VALUE;
            for (long uid : game.players) {
                int seed = game.seeds.get(uid);
                int[] d = {1 + seed % 6, 1 + seed / 6 % 6};
                game.dice.put(uid, d);
                if (d[0] + d[1] <= lowest) {
                    lowest = d[0] + d[1];
                    game.loser = uid;
                }
            }
            length = PUNISH_COUNTDOWN_MS;
        } else {
            length = EAT_GAME_MS;
        }
        game.endTime = game.startTime + length;
        timers.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (store) {
                    if (store.games.get(game.partyId) != game
                            || game.state != AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING) {
                        return;
                    }
                    finish(game);
                }
                push(game);
            }
        }, length, TimeUnit.MILLISECONDS);
    }

    /** Called with the store locked: ranks an eat game, pays its winner, and drops the game. */
    private void finish(Game game) {
        if (game.gameId == GAME_EAT && game.state == AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING) {
            final Game g = game;
            List<Long> order = new ArrayList<>(game.players);
            Collections.sort(order, new Comparator<Long>() {
                @Override
                public int compare(Long a, Long b) {
                    return Integer.compare(bites(g, b), bites(g, a));
                }
            });
            for (int i = 0; i < order.size(); i++) {
                long uid = order.get(i);
                int rank = i > 0 && bites(g, order.get(i - 1)) == bites(g, uid) ? game.ranks.get(order.get(i - 1)) : i + 1;
                game.ranks.put(uid, rank);
                int bonus = rank == 1 ? bites(g, uid) / 3 : 0;
                game.bonus.put(uid, bonus);
                Store.User u = store.users.get(uid);
                if (u != null) {
                    u.nut += bonus;
                }
            }
        }
        game.state = AuvPartyGameCommon.GameStateType.GAME_STATE_END;
        game.endTime = System.currentTimeMillis();
        store.games.remove(game.partyId);
        Store.Party party = store.parties.get(game.partyId);
        if (party != null) {
            party.gameId = 0;
        }
    }

    private static int bites(Game game, long uid) {
        Integer b = game.bites.get(uid);
        return b != null ? b : 0;
    }

    public AuvPartyGameCommon.GameStatePSH state(Game game) {
        synchronized (store) {
            AuvPartyGameCommon.GameStatePSH.Builder b = AuvPartyGameCommon.GameStatePSH.newBuilder()
                    .setPartyId(game.partyId).setGameId(game.gameId).setCreatorUid(game.creator)
                    .addAllPlayerUids(game.players).addAllDenyUids(game.denied)
                    .setCreateTime(game.createTime).setStartTime(game.startTime).setEndTime(game.endTime)
                    .setState(game.state);
            if (game.gameId == GAME_DICE) {
                AuvPartyGameDice.DiceGameState.Builder d = AuvPartyGameDice.DiceGameState.newBuilder()
                        .setLoserUid(game.loser).setPunishState(game.punishState)
                        .setPunishType(game.punishType).setPunishDesc(game.punishDesc);
                if (game.state == AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING) {
                    d.setCountdown((int) Math.max(0, game.endTime - System.currentTimeMillis()));
                }
                for (long uid : game.players) {
                    int[] dice = game.dice.get(uid);
                    AuvPartyGameDice.DiceGamePlayer.Builder p = AuvPartyGameDice.DiceGamePlayer.newBuilder().setPlayerUid(uid);
                    if (dice != null) {
                        p.setDice1(dice[0]).setDice2(dice[1]);
                    }
                    d.addPlayers(p);
                }
                b.setDetailState(Any.pack(d.build()));
            } else {
                AuvPartyGameEat.EatGameState.Builder e = AuvPartyGameEat.EatGameState.newBuilder()
                        .setTotalGameTime(EAT_GAME_MS);
                if (game.state == AuvPartyGameCommon.GameStateType.GAME_STATE_PLAYING) {
                    e.setRemainGameTime((int) Math.max(0, game.endTime - System.currentTimeMillis()));
                }
                for (long uid : game.players) {
                    int seed = game.seeds.containsKey(uid) ? game.seeds.get(uid) : 0;
                    int[] food = game.foods.get(uid);
                    Integer rank = game.ranks.get(uid);
                    Integer bonus = game.bonus.get(uid);
                    e.addPlayers(AuvPartyGameEat.EatGamePlayer.newBuilder().setPlayerUid(uid)
                            .setBite(bites(game, uid))
                            .setFoodType(food != null ? food[0] : 0).setFoodSubtype(food != null ? food[1] : 0)
                            .setXSeed(seed % 16).setYSeed(seed / 16)
                            .setRank(rank != null ? rank : 0).setBonus(bonus != null ? bonus : 0));
                }
                b.setDetailState(Any.pack(e.build()));
            }
            return b.build();
        }
    }

    private void push(Game game) {
        AuvPartyGameCommon.GameStatePSH psh = state(game);
        List<Long> members;
        synchronized (store) {
            Store.Party party = store.parties.get(game.partyId);
            members = party != null ? new ArrayList<>(party.members) : new ArrayList<>(game.players);
        }
        for (long uid : members) {
            tcp.pushTo(uid, AuvMessage.Message.Type.GAMESTATEPSH, psh);
        }
    }
}

/*
 * Translates between the wire protocol and the app's local objects. Outgoing payloads are packed
 * into an Any inside an AuvMessage.Message envelope, together with a message type and a sequence
 * number. Incoming Any payloads are unpacked back to a requested class, and a failed unpack
 * becomes null instead of an exception. The remaining helpers map protocol objects onto database
 * and app models one by one, returning null for null and keeping list order.
 */
package com.veltetro.flashchat.components.convert;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.base.model.FcAdvertisement;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.components.database.model.BuddyRequestModel;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.components.database.model.SnapModel;
import com.veltetro.flashchat.components.rpc.api.TcpConnectionManager;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class ProtoConverter {

    /**
     * Draws a fresh sequence number from TcpConnectionManager on every call, so two calls with the
     * same payload still produce envelopes with different seqno values.
     */
    public static AuvMessage.Message buildMessage(AuvMessage.Message.Type type, com.google.protobuf.Message message) {
        return AuvMessage.Message.newBuilder()
                .setMessageType(type)
                .setMessageObject(Any.pack(message))
                .setSeqno(TcpConnectionManager.nextSeqno())
                .build();
    }

    /**
     * Builds the same envelope as buildMessage, but the caller supplies the sequence number, so no
     * number is taken from TcpConnectionManager.
     */
    public static AuvMessage.Message buildMessageWithSeqno(AuvMessage.Message.Type type, com.google.protobuf.Message message, int seqno) {
        return AuvMessage.Message.newBuilder()
                .setMessageType(type)
                .setMessageObject(Any.pack(message))
                .setSeqno(seqno)
                .build();
    }

    /**
     * Returns null for a null Any and also for one whose packed type does not match clazz.
     * Any.unpack reports the mismatch with InvalidProtocolBufferException, which is only logged
     * here, so callers must null-check the result.
     */
    public static <T extends com.google.protobuf.Message> T unpackMessage(Class<T> clazz, Any any) {
        T result = null;
        try {
            if(any != null) {
                result = any.unpack(clazz);
            }
        } catch (InvalidProtocolBufferException e) {
            Logger.debug("ProtoUtil", "unpackMessage error:" + any.toString());
        }
        return result;
    }

    /**
     * A null list gives null and an empty list gives an empty list. An element that fails to
     * unpack becomes a null entry rather than being dropped, so the output always has the input's
     * size and order.
     */
    public static <T extends com.google.protobuf.Message> List<T> unpackMessages(Class<T> clazz, List<Any> anyList) {
        List<T> result = null;
        if(anyList != null) {
            result = new ArrayList<>();
            for (Any any : anyList) {
                result.add(unpackMessage(clazz, any));
            }
        }
        return result;
    }

    public static BuddyModel toBuddyModel(AuvObject.User user) {
        return user == null ? null : new BuddyModel(user);
    }

    public static BuddyRequestModel toBuddyRequestModel(AuvObject.BuddyRequest buddyRequest) {
        return buddyRequest == null ? null : new BuddyRequestModel(buddyRequest);
    }

    public static ChatBoxModel toChatBoxModel(AuvObject.Chatbox chatbox) {
        return chatbox == null ? null: new ChatBoxModel(chatbox);
    }

    public static FCParty toFCParty(AuvObject.Party party) {
        return party == null ? null : new FCParty(party);
    }

    public static FcAdvertisement toFcAdvertisement(AuvObject.Advertisement advertisement) {
        return advertisement == null ? null : new FcAdvertisement(advertisement);
    }

    /**
     * A null user becomes a null entry, because toBuddyModel returns null for null.
     */
    public static List<BuddyModel> toBuddyModels(List<AuvObject.User> users) {
        List<BuddyModel> buddyList = null;
        if (users != null) {
            buddyList = new ArrayList<>();
            for (AuvObject.User element : users) {
                buddyList.add(toBuddyModel(element));
            }
        }
        return buddyList;
    }

    public static List<BuddyRequestModel> toBuddyRequestModels(List<AuvObject.BuddyRequest> elements) {
        List<BuddyRequestModel> list = null;
        if (elements != null) {
            list = new ArrayList<>();
            for (AuvObject.BuddyRequest element : elements) {
                // The sender's display name is read from the raw protocol object before
                // conversion, so element must not be null at this point.
                Logger.info("convertToLocalBuddyRequestList:" + element.getFromUser().getDisplayName());
                list.add(toBuddyRequestModel(element));
            }
        }
        return list;
    }

    public static List<ChatBoxModel> toChatBoxModels(List<AuvObject.Chatbox> elements) {
        List<ChatBoxModel> list = null;
        if (elements != null) {
            list = new ArrayList<ChatBoxModel>();
            for (AuvObject.Chatbox element : elements) {
                list.add(toChatBoxModel(element));
            }
        }
        return list;
    }

    public static List<SnapModel> toSnapModels(List<AuvObject.Snap> elements) {
        List<SnapModel> list = null;
        if (elements != null) {
            list = new ArrayList<>();
            for (AuvObject.Snap element : elements) {
                // Unlike the other list converters, this calls the SnapModel constructor directly
                // instead of going through a null-checking helper.
                list.add(new SnapModel(element));
            }
        }
        return list;
    }

    /**
     * message must be non-null. If its payload is not a CommonRsp, the parse error is printed and
     * null is returned; unpackCommonACK below does the same for CommonACK.
     */
    public static AuvCommon.CommonRsp unpackCommonRsp(AuvMessage.Message message) {
        AuvCommon.CommonRsp rsp = null;
        try {
            rsp = message.getMessageObject().unpack(AuvCommon.CommonRsp.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return rsp;
    }

    public static AuvCommon.CommonACK unpackCommonACK(AuvMessage.Message message) {
        AuvCommon.CommonACK ack = null;
        try {
            ack = message.getMessageObject().unpack(AuvCommon.CommonACK.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return ack;
    }

    public static List<FCParty> toFCParties(List<AuvObject.Party> elements) {
        List<FCParty> list = null;
        if (elements != null) {
            list = new ArrayList<>();
            for (AuvObject.Party element : elements) {
                list.add(toFCParty(element));
            }
        }
        return list;
    }

    /**
     * This converter filters: only advertisements whose type field equals 1 are kept. For example,
     * inputs with types 1, 2, 1 give a list of two, in their original order.
     */
    public static List<FcAdvertisement> toFcAdvertisements(List<AuvObject.Advertisement> elements) {
        List<FcAdvertisement> list = null;
        if (elements != null) {
            list = new ArrayList<>();
            for (AuvObject.Advertisement element : elements) {
                FcAdvertisement advertisement = toFcAdvertisement(element);
                if (advertisement.type == 1) {
                    list.add(advertisement);
                }
            }
        }
        return list;
    }
}

/*
 * Protobuf round-trips of the AuvMessage envelope through ProtoConverter. Payloads are packed into
 * an Any, serialised to bytes and parsed back, as they would travel on the wire. The tests check
 * the Any type URL, per-message seqnos, and that unpacking to the wrong type gives null rather
 * than throwing. Lists of Any unpack into chatbox models position by position.
 */
package com.veltetro.flashchat.components.convert;

import com.google.protobuf.Any;
import com.veltetro.flashchat.components.database.model.ChatBoxModel;
import com.veltetro.flashchat.proto.chatbox.AuvChatbox;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.veltetro.flashchat.proto.sync.AuvSync;

import com.veltetro.flashchat.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The AuvMessage envelope with an Any payload, packed and unpacked as ProtoConverter does. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest extends ServerTest {
    @Test
    public void requestTravelsInAnyUnderItsProtoName() throws Exception {
        AuvChatbox.StarChaboxReq req = AuvChatbox.StarChaboxReq.newBuilder()
                .setChatboxId(7).setOperation(1).setLastChatboxKey(3).build();
        // buildMessage wraps the request in an Any and gives the envelope a fresh seqno.
        AuvMessage.Message sent = ProtoConverter.buildMessage(AuvMessage.Message.Type.STARCHABOXREQ, req);
        // Serialising and reparsing makes the checks run on what a receiver would actually decode.
        AuvMessage.Message received = AuvMessage.Message.parseFrom(sent.toByteArray());

        assertEquals(AuvMessage.Message.Type.STARCHABOXREQ, received.getMessageType());
        // The URL is the standard Any prefix followed by the payload's full proto name,
        // com.veltetro.StarChaboxReq.
        assertEquals("type.googleapis.com/com.veltetro.StarChaboxReq", received.getMessageObject().getTypeUrl());
        assertEquals(req, ProtoConverter.unpackMessage(AuvChatbox.StarChaboxReq.class, received.getMessageObject()));
        // Each envelope takes its own seqno, which is how its reply finds it.
        assertNotEquals(sent.getSeqno(),
                ProtoConverter.buildMessage(AuvMessage.Message.Type.STARCHABOXREQ, req).getSeqno());
        // A payload of another type does not unpack.
        assertNull(ProtoConverter.unpackMessage(AuvCommon.CommonRsp.class, received.getMessageObject()));
        // unpackCommonRsp also returns null when the envelope's payload is not a CommonRsp.
        assertNull(ProtoConverter.unpackCommonRsp(received));
    }

    @Test
    public void syncListsUnpackIntoModelsKeepingPlaces() throws Exception {
        AuvObject.Chatbox box = AuvObject.Chatbox.newBuilder().setId(11).setName("team")
                .setType(AuvObject.Chatbox.ChatboxType.GROUP_CHATBOX).setMemberCount(2).build();
        // The second Any holds a CommonRsp rather than a Chatbox, so it cannot become a model.
        AuvSync.Sync sync = AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.CHATBOX)
                .addAdd(Any.pack(box))
                .addAdd(Any.pack(AuvCommon.CommonRsp.newBuilder().setCode(1).build()))
                .build();
        // buildMessageWithSeqno keeps the caller's seqno, 5, instead of taking the next one.
        AuvMessage.Message received = AuvMessage.Message.parseFrom(ProtoConverter.buildMessageWithSeqno(
                AuvMessage.Message.Type.SYNC, sync, 5).toByteArray());
        AuvSync.Sync got = ProtoConverter.unpackMessage(AuvSync.Sync.class, received.getMessageObject());

        // The mismatched entry unpacks to null, and toChatBoxModels keeps that null in its place,
        // so index 1 of the models still lines up with index 1 of the add list.
        List<ChatBoxModel> models = ProtoConverter.toChatBoxModels(
                ProtoConverter.unpackMessages(AuvObject.Chatbox.class, got.getAddList()));
        assertEquals(5, received.getSeqno());
        assertEquals(2, models.size());
        assertEquals(11, models.get(0).getId());
        assertEquals("team", models.get(0).getName());
        // GROUP_CHATBOX is stored in the model as type 1.
        assertEquals(1, models.get(0).getType());
        assertNull(models.get(1));
    }
}

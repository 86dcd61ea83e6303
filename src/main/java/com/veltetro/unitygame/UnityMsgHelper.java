/*
 * Bridges Android code and the Unity player in both directions. The Send methods push strings into
 * Unity through UnityPlayer.UnitySendMessage to the GlobalControl object, with one receiver method
 * per message kind. The Recv methods wrap strings coming back from Unity into UnityGameEvent
 * objects and post them on the EventBus. One lazily created instance holds the Application and the
 * EventBus, and init must run before any Recv call because those calls use eventBus.
 */
package com.veltetro.unitygame;

import android.app.Application;

import de.greenrobot.event.EventBus;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.unitygame.event.UnityGameEvent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/*
 给Unity发消息的通道有3种，NET/EVENT/Control分3种类型:
*SendU3DNetMsg 传消息带protobuf名称
*SendU3DEventMsg 传消息就是json
*SendU3DCtrlMsg
 */

public class UnityMsgHelper {
    private Application context;
    private static UnityMsgHelper intance = null;
    private EventBus eventBus;

    static  {
        try {
            // A load failure is printed and swallowed, so the class still initializes.
            System.loadLibrary("unity_native_shared");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized so that concurrent first callers share one instance.
     */
    public static synchronized UnityMsgHelper getIntance() {
        if (intance == null) {
            intance = new UnityMsgHelper();
        }

        return intance;
    }

    public void init(Application context, EventBus eventBus) {
        Logger.info("unity", "init finish!");
        this.eventBus = eventBus;
        this.context = context;
    }

    public void SendU3DNetMsg(String msgType, String msgJsonContent) {
        try {
            JSONObject data = new JSONObject();
            // Nests the parsed content under its type as key, so msgType "Login" with content
            // {"a":1} becomes {"Login":{"a":1}}. Content that is not valid JSON throws here, and
            // the catch below then skips the send.
            data.put(msgType, new JSONObject(msgJsonContent));

            String msg = data.toString();
            Logger.debug("unity","SendU3DNetMsg:" + msg);
            // The first argument names the Unity object and the second names the method on it that
            // receives the string.
            UnityPlayer.UnitySendMessage("GlobalControl", "RecvNativeNetMsg", msg);
        }catch (Throwable e) {
            e.printStackTrace();
        }


    }

    public void SendU3DEventMsg(String msgJsonContent) {
        try {
            Logger.debug("unity","SendU3DEventMsg:" + msgJsonContent);
            // The content is passed as-is, without being parsed or wrapped.
            UnityPlayer.UnitySendMessage("GlobalControl", "RecvNativeEventMsg", msgJsonContent);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void SendU3DCtrlMsg(String msgJsonContent) {
        try {
            Logger.debug("unity", "SendU3DCtrlMsg:" + msgJsonContent);
            UnityPlayer.UnitySendMessage("GlobalControl", "RecvNativeCtrlMsg", msgJsonContent);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void RecvU3DNetMsg(String protobufMsgName, String msgJsonContent) {
        Logger.debug("unity", "RecvU3DNetMsg:" + protobufMsgName + "," + msgJsonContent);
        // Uses the three-argument constructor, so the protobuf name ends up in protobufClassName.
        eventBus.post(new UnityGameEvent(UnityGameEvent.EventType.NETWORK,
                        protobufMsgName,msgJsonContent));
    }

    public void RecvU3DEventMsg(String msgJsonContent) {
        Logger.debug("unity", "RecvU3DEventMsg:" + msgJsonContent);
        eventBus.post(new UnityGameEvent(UnityGameEvent.EventType.EVENT, msgJsonContent));
    }

    public void RecvU3DCtrlMsg(String msgJsonContent) {
        Logger.debug("unity", "RecvU3DCtrlMsg:" + msgJsonContent);
        eventBus.post(new UnityGameEvent(UnityGameEvent.EventType.CONTROL, msgJsonContent));
    }

    public void RecvU3DBinaryData(int type, byte[] data) {

    }

    public void deliverProtoMessageToUnity(AuvMessage.Message message) {
    }

    public void sendUnityProtoMsgToNetwork(byte[] protoMsgDate) {

    }
}

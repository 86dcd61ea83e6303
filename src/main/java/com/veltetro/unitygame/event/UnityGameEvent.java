/*
 * Event posted on the EventBus for a message from Unity. The constructor that builds it decides
 * which payload fields are set, and the fields it does not set stay null.
 */
package com.veltetro.unitygame.event;

import com.veltetro.flashchat.proto.message.AuvMessage;

public class UnityGameEvent {
    public enum  EventType {
        NETWORK,
        EVENT,
        CONTROL,
        PROTOBUF
    }

    public EventType eventType;
    public String jsonData;
    public String protobufClassName;
    /**
     * Only the AuvMessage constructor sets this field.
     */
    public AuvMessage.Message protoBufMsg;

    public UnityGameEvent(EventType eventType, String jsonData) {
        this.eventType = eventType;
        this.jsonData = jsonData;
    }

    public UnityGameEvent(EventType eventType, AuvMessage.Message protobufMsg) {
        this.eventType = eventType;
        this.protoBufMsg = protobufMsg;
    }

    /**
     * Used for NETWORK messages, where the name comes alongside the JSON body.
     */
    public UnityGameEvent(EventType eventType, String protobufClassName, String jsonData) {
        this.eventType = eventType;
        this.jsonData = jsonData;
        this.protobufClassName = protobufClassName;
    }
}

package com.veltetro.flashchat.components.bus.event;

/**
 * A WeChat Pay result came back; carries no data.
 */
public class WxPayResultEvent {
}

package com.veltetro.flashchat.app.profile.blocking;

/**
 * 解除屏蔽
 */
public class UnblockEvent {
}

package com.veltetro.flashchat.components.rpc.misc;

/**
 * rpc module 占位符
 */
public class RpcPlaceholder {
}

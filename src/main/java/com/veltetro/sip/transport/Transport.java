package com.veltetro.sip.transport;

import com.veltetro.a.sip.SipMessage;

/**
 * The source string names the peer in both directions. Transactions pass their own id as source
 * when sending.
 */
public interface Transport {

    /**
     * 设置消息监听器
     *
     * @param listener
     */
    public void setListener(Transport.MessageListener listener);

    /**
     * 发送消息
     *
     * @param source
     * @param message
     */
    public void send(String source, SipMessage message);

    /**
     * 接收消息
     *
     * @param source
     * @param message
     */
    public void receive(String source, String message);

    /**
     * 消息监听接口
     */
    interface MessageListener {

        /**
         * 接收到消息
         *
         * @param source
         * @param message
         */
        void onMessage(String source, SipMessage message);
    }

}

package com.veltetro.sip.transaction;

import com.veltetro.a.sip.SipMessage;
import com.veltetro.a.sip.SipRequest;
import com.veltetro.a.sip.SipResponse;

/**
 * 事务接口
 */
public interface Transaction {

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(TransactionListener listener);

    /**
     * 是否匹配
     *
     * @param message
     * @return
     */
    public boolean matches(SipMessage message);

    /**
     * 获取唯一标识
     *
     * @return
     */
    public String getId();

    /**
     * 获取方法
     *
     * @return
     */
    public String getMethod();

    /**
     * 获取 branch
     *
     * @return
     */
    public String getBranch();

    /**
     * 获取请求消息
     *
     * @return
     */
    public SipRequest getRequest();

    /**
     * 回收
     */
    public void reset();

    /**
     * onTerminated may run on a scheduler thread when a timer ends the transaction. Exceptions
     * thrown from these callbacks are caught and printed by AbstractTransaction, so they never
     * reach the caller.
     */
    interface TransactionListener {

        /**
         * 收到请求
         *
         * @param transaction
         * @param req
         */
        void onRequest(Transaction transaction, SipRequest req);

        /**
         * 收到响应
         *
         * @param transaction
         * @param response
         */
        void onResponse(Transaction transaction, SipResponse response);

        /**
         * 事务过期
         *
         * @param transaction
         * @param timeout     true - 超时终止, false - 正常终止
         */
        void onTerminated(Transaction transaction, boolean timeout);

    }

}

/*
 * Singleton that hands out transactions: each createTransaction call builds a new
 * SipTransactionImpl for the given name and transport and returns it as a LogDelegate.
 */
package com.veltetro.a.factory;

import com.veltetro.sip.log.LogDelegate;
import com.veltetro.sip.log.SipTransactionImpl;
import com.veltetro.sip.transport.Transport;

public class TransactionFactory
{
    
    private static final TransactionFactory instance = new TransactionFactory();
    
    private TransactionFactory()
    {
    };
    
    public static TransactionFactory getInstance()
    {
        return instance;
    }
    
    public LogDelegate createTransaction(String name, Transport transport)
    {
        return new SipTransactionImpl(name, transport);
    }
    
}

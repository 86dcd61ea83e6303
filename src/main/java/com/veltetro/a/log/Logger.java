/*
 * Contract for loggers made by LoggerFactory, which sets the name right after construction;
 * callers can check whether trace or debug is enabled before building messages.
 */
package com.veltetro.a.log;

/**
 * This is the basic interface for a logger
 * 
 */
public interface Logger
{
    
    public void setName(String name);
    
    public void logError(String msg, Throwable throwable);
    
    public boolean isTraceEnabled();
    
    public boolean isDebugEnabled();
    
    public void logDebug(String msg);
    
    public void logInfo(String msg);
    
    public void logWarn(String msg);
    
    public void logFatal(String msg);
    
}

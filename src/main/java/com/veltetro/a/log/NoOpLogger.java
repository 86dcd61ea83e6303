/*
 * Logger that discards every message and reports trace and debug as disabled, so callers that
 * check isDebugEnabled skip building messages; it is LoggerFactory's default.
 */
package com.veltetro.a.log;

/**
 * Dummy Logger implementation for use when a log implementation is not available
 * 
 */
public class NoOpLogger implements Logger
{
    
    private String name;
    
    public NoOpLogger()
    {
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void logDebug(String message)
    {
    }
    
    public void logError(String message, Throwable throwable)
    {
    }
    
    public void logInfo(String message)
    {
    }
    
    public void logWarn(String message)
    {
    }
    
    @Override
    public void logFatal(String message)
    {
    }
    
    @Override
    public boolean isTraceEnabled()
    {
        return false;
    }
    
    @Override
    public boolean isDebugEnabled()
    {
        return false;
    }
    
}

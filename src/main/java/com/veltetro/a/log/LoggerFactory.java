/*
 * Creates a fresh Logger on every call by reflectively instantiating a configurable class,
 * NoOpLogger unless setLoggerClass has changed it, and then sets its name.
 */
package com.veltetro.a.log;

public class LoggerFactory
{
    
    private static Class<?> loggerClass = NoOpLogger.class;
    
    /**
     * Specific a Logger as default.
     * 
     * @param loggerClass
     */
    public static void setLoggerClass(Class<?> loggerClass)
    {
        LoggerFactory.loggerClass = loggerClass;
    }
    
    public static Logger getLogger(String name)
    {
        
        try
        {
            // The class needs an accessible no-argument constructor. Instantiation or access
            // failures print a stack trace and return null, while a class that does not implement
            // Logger fails the cast.
            Logger logger = (Logger) loggerClass.newInstance();
            logger.setName(name);
            return logger;
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
}

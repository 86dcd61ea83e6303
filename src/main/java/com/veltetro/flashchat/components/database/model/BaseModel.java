/*
 * Empty common superclass that the ORMLite table models in this package extend.
 */
package com.veltetro.flashchat.components.database.model;

public class BaseModel {

}

/*
 * A party topic with its id and usage count. It is a plain holder that does not extend HDData, so
 * it has no code or msg.
 */
package com.veltetro.flashchat.components.rpc.http.model;

public class HDPartySubjects {

    public long id; // 话题标识
    public String topic; // 话题
    public long usage_frequency; // 使用频率

    public HDPartySubjects(long id, String topic, long usage_frequency) {
        this.id = id;
        this.topic = topic;
        this.usage_frequency = usage_frequency;
    }
}

package com.lorbevo.healtheye.service.expression;

/**
 * 猫头鹰的一句话：表情、触发条件、跳转和文字
 */
public class FaceInfo {
    private String resourceKey;
    private String conditionKey;
    private String guidingKey;
    private String content;

    public String getResourceKey() {
        return resourceKey;
    }

    public String getConditionKey() {
        return conditionKey;
    }

    public String getGuidingKey() {
        return guidingKey;
    }

    public String getContent() {
        return content;
    }
}

/*
 * One class serves both the question and the answer, told apart by the type string. The request
 * fills articleId and userId, and the reply fills isSupport.
 */
package com.ixnevex.model.eventbus.event;

/**
 * 点赞状态: an Invoke event asks whether userId liked articleId, the Result event answers with
 * isSupport (1 liked, 0 not). timeStamp ties the answer to the asking screen.
 */
public class GetSupportEvent extends BaseEvent<Object> {
    public static final String Invoke = "GetSupportEvent.Invoke";
    public static final String Result = "GetSupportEvent.Result";

    public String articleId;
    public String userId;
    public Object timeStamp;
    public int isSupport;

    public GetSupportEvent(Object type) {
        super(type);
    }
}

/*
 * Adds nothing to the envelope; callers read the raw reply themselves.
 */
package com.ixnevex.model.news;

/**
 * 党员信息 (GET api/member/party): the reply envelope; the caller reads state and orginData.
 */
public class PartyInfoReciver extends BaseMessageReciver {

    public PartyInfoReciver() {
    }
}

package com.ixnevex.newsmodule.activity;

/**
 * The page of an event of the activities list (item type 1008611): the event's web page, opened
 * with the link type 1008611 so that a share of it uses the event's share title and picture.
 */
public class ActivityDetailPage extends WebViewPageActivity {
}

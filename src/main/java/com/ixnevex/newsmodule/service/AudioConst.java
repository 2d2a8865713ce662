/*
 * Holds the intent extra keys and int codes the audio services switch on: the Action extra carries
 * one of the action codes, PlayMode carries Normal or SingleLoop, and UpdateTime is the
 * position-poll message code.
 */
package com.ixnevex.newsmodule.service;

public class AudioConst {
    public final static String Action = "Action";

    public final static String PlayMode = "PlayMode";

    public final static int Normal = 0xFF02;

    public final static int SingleLoop = 0xFF01;

    public final static int UpdateTime = 0xFF00;

    public final static int PlayLive = 1;

    public final static int Pause = 2;

    public final static int OnResume = 3;

    public final static int Stop = 4;

    public final static int ChangeLine = 5;

    public final static int StopUpdateTime = 6;

    public final static int PlayVod = 7;

    public final static int ChangePlayMode = 8;

    public final static int DirectSeek = 9;

    public final static int ReplaySeek = 10;


}

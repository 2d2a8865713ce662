/*
 * Plain holder for one EventInfo row: event id, time, network, session, location, properties and
 * campaign.
 */
package com.lorvatec.monitor.imp;

/**
 * 事件信息 (EventInfo表)
 */
public class EventInfo {
    public String eventId;
    public String eventHappenTime;
    public String networkIp;
    public String networkType;
    public String sessionId;
    public String geographyLocation;
    public String eventPropertyDictionary;
    public String campaignId;
}

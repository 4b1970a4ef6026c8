/*
 * Holds one chat message's fields; room and burnable start as empty strings, locked as true and
 * timeResume as 0, others as null or 0, and only locked and timeResume are public.
 */
package com.alvetia.lovehotel.model;

public class SMessage{
    public SMessage() {
    }

    private String receiver;
    private String sender;
    private String msgType;
    private String timeStamp;
    private String hasRead;
    private String content;
    private String room = "";
    private String recording;
    private String burnable = "";
    public boolean locked = true;

    private int isSendMyMe;

    public int timeResume = 0;

    private String roomName;
    private String roomId;
}

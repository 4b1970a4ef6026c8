/*
 * Empty class with no fields or methods; it does not extend Base.
 */
package com.alvetia.lovehotel.model;

public class HistoryMsgModel {

}

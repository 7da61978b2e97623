/*
 * Adds the times, subtitle, program and parsed start date that an event row needs to a plain list
 * item.
 */
package com.misalia.messefrankfurt.model;

import java.util.Date;

public interface IEvent extends IListContent {

    String getStartTime();

    String getEndTime();

    String getDisplaySubTitle();

    String getProgram();

    Date getParsedStartDate();
}

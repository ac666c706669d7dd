/*
 * Marker view contract for the calendar screen, adding nothing to IView.
 */
package com.calvolin.mm.ui.calendar

import com.calvolin.mm.base.IView

interface BYCalendarView : IView

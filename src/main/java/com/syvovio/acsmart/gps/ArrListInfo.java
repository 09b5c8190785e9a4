package com.syvovio.acsmart.gps;

/**
 * Element type of MyService.arrList (appointment list). No member is read yet.
 */
public class ArrListInfo {
}

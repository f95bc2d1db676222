/*
 * Plain mutable holder for an x and y coordinate pair.
 */
package com.synerel.vstv.utils;

/**
 * 浮点坐标点.
 */
public class FloatPoint {
    public float coordX;
    public float coordY;
}

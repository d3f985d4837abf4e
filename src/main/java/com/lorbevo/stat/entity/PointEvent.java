package com.lorbevo.stat.entity;

import java.io.Serializable;

/**
 * One point event in a PointPush.
 */
public class PointEvent implements Serializable {
}

package com.ralsanix.a347.bean;

import java.io.Serializable;

/**
 * Parent of the app's data beans.
 */
public class BaseBean implements Serializable {
}

package com.ralsanix.a347.event;

/**
 * EventBus message; it carries no data.
 */
public class ChooseUnitEventBus {
}

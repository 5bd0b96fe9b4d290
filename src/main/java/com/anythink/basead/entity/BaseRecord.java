package com.anythink.basead.entity;

/**
 * Base of the rows the base-ad database stores and gives back (CapDatabase.getRecordsByDate).
 */
public abstract class BaseRecord {
}

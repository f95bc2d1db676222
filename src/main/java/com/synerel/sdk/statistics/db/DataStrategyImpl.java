package com.synerel.sdk.statistics.db;

/**
 * Where statistics records wait until they are uploaded.
 */
public interface DataStrategyImpl {
	/** Keeps one record for a later upload. */
	void cache(Object data);

	/** Writes out and closes what is kept. */
	void save();

	/** Uploads one kept record. */
	void send();

	/** True when no record is waiting. */
	boolean empty();
}

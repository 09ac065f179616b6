package com.kakao.finance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing ties RecordsNumber to Records.size(): a caller may set 10 while the list holds 3.
 * Serializing needs the list and its T elements to be serializable.
 */
public class WrapList<T> implements Serializable {

	private int RecordsNumber;
	private List<T> Records;
	/**
	 * @return the recordsNumber
	 */
	public int getRecordsNumber() {
		return RecordsNumber;
	}
	/**
	 * @param recordsNumber the recordsNumber to set
	 */
	public void setRecordsNumber(int recordsNumber) {
		RecordsNumber = recordsNumber;
	}
	/**
	 * @return the records
	 */
	public List<T> getRecords() {
		return Records;
	}
	/**
	 * @param records the records to set
	 */
	public void setRecords(List<T> records) {
		Records = records;
	}
}

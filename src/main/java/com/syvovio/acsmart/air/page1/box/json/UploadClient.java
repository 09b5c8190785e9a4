/*
 * Wraps the UploadOrderToAli payload under a single client field, matching the JSON node of that
 * name.
 */
package com.syvovio.acsmart.air.page1.box.json;

/**
 * 对应达到阿里云端的上报属性json
 */
public class UploadClient {

	public UploadOrderToAli client;

}

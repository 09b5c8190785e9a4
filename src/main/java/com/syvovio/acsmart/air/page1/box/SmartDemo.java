/*
 * Runs the factory-default reset of the shared box status from main.
 */
package com.syvovio.acsmart.air.page1.box;

/**
 * 
 * 智控盒操作入口类
 *  
 */
public class SmartDemo {
	 public static void main(String[] args){

		 
		 initData();
		 
	 }
	 
	 private static void initData(){
		 SmartBoxUtil.initData();
	 }
}

/*
 * Pairs a unit of work, workToDo, with a completion hook, onComplete.
 */
package com.drabedor.screenmanager;

public interface IAsyncCallback{
	
	public void workToDo();
	
	public void onComplete();
	
}

/*
 * Pairs a direction-indexed signal array with an optional character that receives forwarded
 * signals.
 */
package com.drabedor.character;

public class UserData {
	private int[] signals;
	private ICharacterSignal character;
	
	public UserData(int[] signals){
		this(signals, null);
	}
	
	public UserData(int[] signals, ICharacterSignal character){
		this.signals = signals;
		this.character = character;
	}
	
	public int sendSignal(int direction){
		
		// The direction must be from 0 to signals.length - 1, or an ArrayIndexOutOfBoundsException
		// is thrown.
		return this.signals[direction];
	}
	
	public void receiveSignal(int signal){
		if(character != null)
			character.receiveSignal(signal);
	}

}

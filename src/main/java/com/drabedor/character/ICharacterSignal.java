/*
 * Declares signal tables with four slots indexed by direction (UP 0, LEFT 1, DOWN 2, RIGHT 3), and
 * the send/receive contract; UserData wraps a table so that a lookup by direction returns the
 * stored signal.
 */
package com.drabedor.character;

public interface ICharacterSignal {
	public static final int STANDABLE = 0;
	public static final int UNKNOWN = -1;
	public static final int LEFTSIGNAL = 1;
	public static final int DOWNSIGNAL = 2;
	public static final int RIGHTSIGNAL = 3;
	public static final int UPSIGNAL = 0;
	
	public static final int[] SIGNALTYPE1 = {UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN};
	public static final int[] SIGNALTYPE2 = createSignalType2();
	public static final UserData DEFINEDUSERDATATYPE1 = new UserData(SIGNALTYPE1);
	public static final UserData DEFINEDUSERDATATYPE2 = new UserData(SIGNALTYPE2);
	
	public int sendSignal(int direction);
	public void receiveSignal(int signal);
	
	/**
	 * STANDABLE and UPSIGNAL are both 0, so sendSignal(UPSIGNAL) on DEFINEDUSERDATATYPE2 returns
	 * STANDABLE while the other three directions return UNKNOWN (-1).
	 */
	public static int[] createSignalType2(){
		int[] signal = new int[4];
		signal[UPSIGNAL] = STANDABLE;
		signal[LEFTSIGNAL] = UNKNOWN;
		signal[DOWNSIGNAL] = UNKNOWN;
		signal[RIGHTSIGNAL] = UNKNOWN;
		return signal;
	}
}

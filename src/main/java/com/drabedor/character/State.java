/*
 * Lists character states, each tagged with a priority from 0 to 10; many share one, such as MOVE
 * and KICK1 at 0.
 */
package com.drabedor.character;

public enum State {
	START (0), STANDING(0), MOVE(0), KICK1(0), KICK2(0),PREPARE(0),
	
	BACK(1), BEAT1(1), BEAT2(1),BEAT3(1),BEAT4(1),
	
	KICK3(4),JUMP1(4),JUMP2(4),
	
	SKILL1(5),SKILL2(5),SKILL2_B(5),
	
	PUNCH1(5),PUNCH2(5),PUNCH3(5),
	
	DIE(6),FALL(7), VICTORY(8),
	
	BEATEN(9),BEATEN2(9),
	
	STAND_UP(10);
	
	private int priority;
	
	private State(int priority){
		this.priority = priority;
	}
	
	
	public int getPriority(){
		return this.priority;
	}
}

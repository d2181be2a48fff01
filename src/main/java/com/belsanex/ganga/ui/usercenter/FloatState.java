package com.belsanex.ganga.ui.usercenter;

public enum FloatState {
	Open,
	Close,
	Animating
}

/*
 * Login-module processor that adds nothing to BaseProcessor beyond passing the bus manager to its
 * constructor.
 */
package com.pingan.paimkit.module.login.processor;

import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.interfaces.IBusManger;

public class LoginProcessor extends BaseProcessor{

	public LoginProcessor(IBusManger busManger) {
		super(busManger);
	}

}

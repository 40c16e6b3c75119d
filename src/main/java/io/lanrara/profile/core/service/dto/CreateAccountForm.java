/*
 * Mutable form carrying a new account's email, phone, birthday and agreement choices, plus an
 * error slot for use as a response holder.
 */
package io.lanrara.profile.core.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;
import lombok.Getter;
import lombok.Setter;

import java.util.HashMap;
import java.util.Map;

@Getter @Setter
public class CreateAccountForm implements ResponseHolder {
	
	protected ErrorDTO error;
	
	protected String emailAddress;
	protected String phoneNumber;
	protected String birthDay;
	
	/**
	 * Both agreement maps start empty, not null, so entries can be added straight away.
	 */
	protected Map<String, CustomerAgreementDTO> agreements = new HashMap<>();
	protected Map<String, CustomerReceiveAgreementDTO> receiveAgreements = new HashMap<>();
	
}

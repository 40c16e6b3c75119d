/*
 * Spring service bean rcmCustomerPersonalCodeService implementing CustomerPersonalCodeService,
 * with no members.
 */
package io.lanrara.profile.core.service;

import org.springframework.stereotype.Service;

@Service("rcmCustomerPersonalCodeService")
public class CustomerPersonalCodeServiceImpl implements CustomerPersonalCodeService {
}

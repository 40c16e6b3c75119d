/*
 * Integration tests on the full Spring context that exercise the address and phone DAOs, the
 * country and account services, and a customer's DTO transform. Steps that write are wrapped in
 * TransactionTemplate blocks on the context's transaction manager, so each block commits before
 * the next one reads. A System.nanoTime suffix keeps country and account rows from separate runs
 * apart; only the address test deletes what it saves.
 */
package org.dalnovan.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.profile.core.dao.AddressDao;
import org.dalnovan.profile.core.dao.PhoneDao;
import org.dalnovan.profile.core.domain.Account;
import org.dalnovan.profile.core.domain.Address;
import org.dalnovan.profile.core.domain.AddressImpl;
import org.dalnovan.profile.core.domain.Country;
import org.dalnovan.profile.core.domain.CountryImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAddressImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.domain.Phone;
import org.dalnovan.profile.core.service.AccountService;
import org.dalnovan.profile.core.service.CountryService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
class AddressPhoneCountryAccountTest {

    @Resource(name = "blAddressDao")
    AddressDao addressDao;

    @Resource(name = "blPhoneDao")
    PhoneDao phoneDao;

    @Resource(name = "blCountryService")
    CountryService countryService;

    @Resource(name = "blAccountService")
    AccountService accountService;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void addressDaoCreatesSavesReadsAndDeletesAttachedAndDetached() {
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // create returns an unsaved AddressImpl, and its id is read inside the transaction that
        // saves it.
        Address created = addressDao.create();
        assertThat(created).isInstanceOf(AddressImpl.class);
        Long firstId = tx.execute(s -> addressDao.save(created).getId());
        // This address is returned out of its transaction, so it is detached by the time it is
        // deleted below; that is the detached case in the test name.
        Address detached = tx.execute(s -> addressDao.save(addressDao.create()));
        assertThat(firstId).isNotNull();
        assertThat(detached.getId()).isNotNull().isNotEqualTo(firstId);

        // Both deletes share one transaction: the first removes an entity read in that same
        // transaction, the second the detached one, so delete must accept both kinds.
        tx.executeWithoutResult(s -> {
            Address read = addressDao.readAddressById(firstId);
            assertThat(read.getId()).isEqualTo(firstId);
            addressDao.delete(read);
            addressDao.delete(detached);
        });

        // A fresh transaction confirms both deletes were committed. readAddressById is expected to
        // return null for a missing id, not to throw.
        tx.executeWithoutResult(s -> {
            assertThat(addressDao.readAddressById(firstId)).isNull();
            assertThat(addressDao.readAddressById(detached.getId())).isNull();
        });
    }

    @Test
    void phoneDaoSavesAndReadsPhoneWithFullNumber() {
        Phone phone = phoneDao.create();
        phone.setCountryCode("82");
        phone.setPhoneNumber("010-1234-5678");
        // Only the save is wrapped in a transaction; readPhoneById runs outside one.
        Long id = new TransactionTemplate(transactionManager).execute(s -> phoneDao.save(phone).getId());

        Phone read = phoneDao.readPhoneById(id);

        // The country code and number are joined with one space, so "82" and "010-1234-5678" give
        // "82 010-1234-5678".
        assertThat(read.getFullPhoneNumber()).isEqualTo("82 010-1234-5678");
    }

    @Test
    void countryServiceSavesAndFindsCountries() {
        // The suffix makes abbreviations and names unique per run, so the assertions find these
        // rows among any others already stored.
        String suffix = Long.toString(System.nanoTime());
        Country first = countryService.save(country("A" + suffix, "First " + suffix));
        Country second = countryService.save(country("B" + suffix, "Second " + suffix));

        List<Country> countries = countryService.findCountries();

        assertThat(countries).extracting(Country::getName).contains(first.getName(), second.getName());
        assertThat(countryService.findCountryByAbbreviation("B" + suffix).getName()).isEqualTo("Second " + suffix);
        // An abbreviation that was never saved must give null.
        assertThat(countryService.findCountryByAbbreviation("C" + suffix)).isNull();
    }

    static Country country(String abbreviation, String name) {
        CountryImpl country = new CountryImpl();
        // Fields are written by reflection under the names abbreviation and name, so renaming
        // those fields in CountryImpl breaks this helper.
        ReflectionTestUtils.setField(country, "abbreviation", abbreviation);
        ReflectionTestUtils.setField(country, "name", name);
        return country;
    }

    @Test
    void customerDtoCarriesTheDefaultAddressWithItsCountryCode() {
        AddressImpl address = new AddressImpl();
        ReflectionTestUtils.setField(address, "isDefault", true);
        // The isoCountryAlpha2 field holds a Country. The DTO's getIsoCountryAlpha2 is expected to
        // return that country's abbreviation string "KR".
        ReflectionTestUtils.setField(address, "isoCountryAlpha2", country("KR", "Korea"));
        CustomerAddressImpl customerAddress = new CustomerAddressImpl();
        customerAddress.setActive(true);
        customerAddress.setAddress(address);
        Customer customer = new CustomerImpl();
        // The customer address is active and points at an address flagged default; these are the
        // conditions this test sets up for transform to choose it. No database is used here.
        customer.getCustomerAddresses().add(customerAddress);

        assertThat(customer.transform().getAddress().getIsoCountryAlpha2()).isEqualTo("KR");
    }

    @Test
    void accountServiceCreatesSavesAndReadsAccount() {
        Account account = accountService.create();
        account.setName("Main " + System.nanoTime());
        account.setAccountNumber("110-222-333333");

        // Unlike the DAO tests, the save and the read here are not wrapped in a
        // TransactionTemplate.
        Long id = accountService.save(account).getId();
        Account read = accountService.readAccountById(id);

        assertThat(read.getName()).isEqualTo(account.getName());
        assertThat(read.getAccountNumber()).isEqualTo("110-222-333333");
    }
}

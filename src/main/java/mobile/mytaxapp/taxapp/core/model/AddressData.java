/*
 * Plain holder for one contact's name, company, means of contact and postal address, with a
 * matching getter and setter per field and no checks.
 */
package mobile.mytaxapp.taxapp.core.model;

/**
 * One contact read from the contacts file.
 */
public class AddressData {
	/**
	 * This and every other field start null and stay null until set, so a contact that lacks, say,
	 * a fax or postcode returns null from that getter, and callers must allow for it.
	 */
	private String name;
	private String company;
	private String phone;
	private String fax;
	private String email;
	private String street;
	private String city;
	private String country;
	private String postcode;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}

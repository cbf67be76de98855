/*
 * Offers to save the addresses supplied by ContentLoader into the device contacts. LoadContacts
 * decides the flow by count: no addresses shows an error, and one address is saved straight away
 * before the screen finishes. Otherwise a list is built whose first row is "Add All", followed by
 * one row per address. A tapped row maps back to its address by subtracting one from its position.
 * addContact writes each address as one batch of contact-provider inserts and returns 1 or 0, so
 * onItemClick can sum the results of "Add All" and pick its message from the total.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.ContentLoader;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.contacts.ContactAdapter;
import mobile.mytaxapp.taxapp.core.contacts.ContactOption;
import mobile.mytaxapp.taxapp.core.model.AddressData;

public class ContactMenu extends BaseActivity implements OnItemClickListener {
	ListView menu;
	TextView pagetitle;
	List<ContactOption> contacts;
	List<AddressData> addresses;
	int option, itemtype;
	int scheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		contacts = new ArrayList<ContactOption>();
		
		initialise();
	}
	
	private void initialise() {
		menu = (ListView) findViewById(android.R.id.list);
		menu.setOnItemClickListener(this);

		pagetitle = (TextView) findViewById(R.id.menu_tvTitle);
		pagetitle.setText("Add Contacts");

		LoadContacts();

		// The adapter is set only when the list holds more than the "Add All" row.
		if (contacts.size() > 1) {
			menu.setAdapter(new ContactAdapter(this, R.layout.contactitem, contacts));
		}
	}

	private void LoadContacts() {
		addresses = new ContentLoader(this).getAddresses();
		
		switch (addresses.size()) {
		case 0:
			Toast.makeText(this, "Cannot read contacts. Please try again.", Toast.LENGTH_LONG).show();
			break;
		case 1:
			if (addContact(0) == 1) {
				Toast.makeText(this, "Contact added", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Unable to add contact", Toast.LENGTH_SHORT).show();
			}
			finish();
			// falls through
		default:
			// The "Add All" row is given -1; each address row is given its index i and sits at
			// list position i + 1.
			contacts.add(new ContactOption("Add All", "Add all contacts", -1));
			for (int i = 0; i < addresses.size(); i++) {
				contacts.add(
						new ContactOption(
								"Add " + addresses.get(i).getName(), 
								addresses.get(i).getPhone() + " - " + addresses.get(i).getCity(), 
								i));
			}
			break;
		}
	}
	
	private int addContact(int index) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// The first insert creates the raw contact with no account and with aggregation disabled,
		// so the contact is kept apart from existing contacts rather than merged with them.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
				.build());

		// Back reference 0 takes the raw contact id produced by the first insert in this batch, so
		// every data row below attaches to the new contact.
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, addresses.get(index).getName()).build());

		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, addresses.get(index).getPhone()).withValue(Phone.TYPE, Phone.TYPE_WORK).build());

		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.TYPE, Phone.TYPE_FAX_WORK).withValue(Phone.NUMBER, addresses.get(index).getFax()).build());

		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
				.withValue(Email.DATA, addresses.get(index).getEmail()).withValue(Email.TYPE, Email.TYPE_WORK).build());

		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
				.withValue(Organization.DATA, addresses.get(index).getCompany()).withValue(Organization.TYPE, Organization.TYPE_WORK).build());

		// DATA4, DATA7, DATA9 and DATA10 are the street, city, postcode and country columns of a
		// postal address.
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
				.withValue(StructuredPostal.DATA4, addresses.get(index).getStreet()).withValue(StructuredPostal.DATA7, addresses.get(index).getCity())
				.withValue(StructuredPostal.DATA9, addresses.get(index).getPostcode()).withValue(StructuredPostal.DATA10, addresses.get(index).getCountry())	
				.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());

		// Any exception from the batch is reported as 0 and success as 1, so callers can add up
		// the results.
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return 1;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int returnValue = 0;
		// With no address rows nothing is saved and returnValue stays 0.
		if (contacts.size() > 1) {
			if (position == 0) {
				// Adds one for each saved address, so the total counts successes.
				for (int i = 0; i < addresses.size(); i++) {
					returnValue = returnValue + addContact(i);
				}
			} else {
				returnValue = addContact(position - 1);
			}
		}

		// Example with three addresses (four rows): "Add All" saving all three gives 3, which
		// equals the size minus one and shows "Contacts added". Saving only two gives 2 and shows
		// the partial message.
		switch (returnValue) {
		case 0:
			if (contacts.size() > 1) {
				Toast.makeText(this, "Unable to add contacts", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Unable to add contact", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			// One of several in "Add All" is only part of them.
			if (position == 0 && contacts.size() > 2)
				Toast.makeText(this, "Unable to add some contacts", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "Contact added", Toast.LENGTH_SHORT).show();
			break;
		default:
			// Only reachable from "Add All", since a single row returns at most 1.
			if (returnValue == contacts.size() - 1) {
				Toast.makeText(this, "Contacts added", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Unable to add some contacts", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}

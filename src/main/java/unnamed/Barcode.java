/*
 * Holds one decoded barcode and the structured payloads that may come with it: contact, e-mail,
 * phone, link, Wi-Fi, SMS, location, calendar event and driver licence, each a nested
 * SafeParcelable. Every type writes its fields to a Parcel under numbered ids starting at 2. Its
 * Creator reads them back through the shared readFields helper, driven by a kind string whose
 * characters follow the same id order. Nested payloads are written and read recursively through
 * their own CREATOR fields, so a Barcode travels as one object tree. Null fields are left out of
 * the parcel and come back null.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class Barcode extends AbstractSafeParcelable {

	/**
	 * Parcel APIs look up this conventionally named field to rebuild a Barcode, which
	 * BarcodeCreator does field by field.
	 */
	@RecentlyNonNull
	public static final Parcelable.Creator<Barcode> CREATOR = new BarcodeCreator();

	public int format;

	public String displayValue;

	public String rawValue;

	public byte[] rawBytes;

	public int valueType;

	public Point[] cornerPoints;

	public boolean valid;

	public Email email;

	public Phone phone;

	public UrlBookmark urlBookmark;

	public Wifi wifi;

	public Sms sms;

	public GeoPoint geoPoint;

	public CalendarEvent calendarEvent;

	public ContactInfo contactInfo;

	public DriverLicense driverLicense;

	/**
	 * The parameters follow the parcel field ids 2 to 17 in order. This lets BarcodeCreator pass
	 * f[2] through f[17] straight through, with rawBytes at id 16 and valid at id 17.
	 */
	public Barcode(int format, String displayValue, String rawValue, int valueType, Point[] cornerPoints,
			Email email, Phone phone, UrlBookmark urlBookmark, Wifi wifi, Sms sms, GeoPoint geoPoint,
			CalendarEvent calendarEvent, ContactInfo contactInfo, DriverLicense driverLicense,
			byte[] rawBytes, boolean valid) {
		this.format = format;
		this.displayValue = displayValue;
		this.rawBytes = rawBytes;
		this.rawValue = rawValue;
		this.valueType = valueType;
		this.cornerPoints = cornerPoints;
		this.valid = valid;
		this.email = email;
		this.phone = phone;
		this.urlBookmark = urlBookmark;
		this.wifi = wifi;
		this.sms = sms;
		this.geoPoint = geoPoint;
		this.calendarEvent = calendarEvent;
		this.contactInfo = contactInfo;
		this.driverLicense = driverLicense;
	}

	/**
	 * Get the minimum rectangle bounding the corner points.
	 */
	public Rect getBoundingBox() {
		// The bounds are seeded with the extreme int values so the first point replaces all four.
		// With an empty array the Rect stays at left = top = Integer.MAX_VALUE and right = bottom
		// = Integer.MIN_VALUE.
		int left = Integer.MAX_VALUE;
		int top = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int bot = Integer.MIN_VALUE;

		// cornerPoints must be non-null here. Example: corners (10,20), (50,18), (48,60), (12,62)
		// give left 10, top 18, right 50 and bottom 62.
		for (int i = 0; i < cornerPoints.length; i++) {
			Point point = cornerPoints[i];
			left = Math.min(left, point.x);
			right = Math.max(right, point.x);
			top = Math.min(top, point.y);
			bot = Math.max(bot, point.y);
		}

		return new Rect(left, top, right, bot);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// beginObjectHeader reserves a size slot and returns its position. finishObjectHeader
		// later fills in the length, so a reader can find the object's end and skip fields it does
		// not know.
		int start = SafeParcelWriter.beginObjectHeader(out);
		// Each id here must match its position in BarcodeCreator's kind string "iSSiTPPPPPPPPPBb"
		// (id minus 2). The trailing false means a null value writes nothing, so the reader keeps
		// its null default for that id.
		SafeParcelWriter.writeInt(out, 2, format);
		SafeParcelWriter.writeString(out, 3, displayValue, false);
		SafeParcelWriter.writeString(out, 4, rawValue, false);
		SafeParcelWriter.writeInt(out, 5, valueType);
		// The corner points go out as a typed array of Point and are read back with Point.CREATOR.
		SafeParcelWriter.writeTypedArray(out, 6, cornerPoints, flags, false);
		// Each payload from id 7 to 15 is written with its own nested object header, so a reader
		// that skips the field skips the whole payload.
		SafeParcelWriter.writeParcelable(out, 7, email, flags, false);
		SafeParcelWriter.writeParcelable(out, 8, phone, flags, false);
		SafeParcelWriter.writeParcelable(out, 9, urlBookmark, flags, false);
		SafeParcelWriter.writeParcelable(out, 10, wifi, flags, false);
		SafeParcelWriter.writeParcelable(out, 11, sms, flags, false);
		SafeParcelWriter.writeParcelable(out, 12, geoPoint, flags, false);
		SafeParcelWriter.writeParcelable(out, 13, calendarEvent, flags, false);
		SafeParcelWriter.writeParcelable(out, 14, contactInfo, flags, false);
		SafeParcelWriter.writeParcelable(out, 15, driverLicense, flags, false);
		SafeParcelWriter.writeByteArray(out, 16, rawBytes, false);
		SafeParcelWriter.writeBoolean(out, 17, valid);
		SafeParcelWriter.finishObjectHeader(out, start);
	}

	/**
	 * Contact payload. phones, emails and addresses reuse the nested Phone, Email and Address
	 * types.
	 */
	public static class ContactInfo extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<ContactInfo> CREATOR = new ContactInfoCreator();

		public PersonName personName;

		public String organization;

		public String title;

		public Phone[] phones;

		public Email[] emails;

		public String[] urls;

		public Address[] addresses;

		public ContactInfo(PersonName personName, String organization, String title, Phone[] phones,
				Email[] emails, String[] urls, Address[] addresses) {
			this.personName = personName;
			this.organization = organization;
			this.title = title;
			this.phones = phones;
			this.emails = emails;
			this.urls = urls;
			this.addresses = addresses;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			int start = SafeParcelWriter.beginObjectHeader(out);
			// Field ids 2 to 8 line up with the kind string "PSSTTAT" in ContactInfoCreator.
			SafeParcelWriter.writeParcelable(out, 2, personName, flags, false);
			SafeParcelWriter.writeString(out, 3, organization, false);
			SafeParcelWriter.writeString(out, 4, title, false);
			// phones, emails and addresses each nest full objects, so each array element carries
			// its own object header.
			SafeParcelWriter.writeTypedArray(out, 5, phones, flags, false);
			SafeParcelWriter.writeTypedArray(out, 6, emails, flags, false);
			SafeParcelWriter.writeStringArray(out, 7, urls, false);
			SafeParcelWriter.writeTypedArray(out, 8, addresses, flags, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class PersonName extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<PersonName> CREATOR = new PersonNameCreator();

		public String formattedName;

		public String pronunciation;

		public String prefix;

		public String first;

		public String middle;

		public String last;

		public String suffix;

		public PersonName(String formattedName, String pronunciation, String prefix, String first,
				String middle, String last, String suffix) {
			this.formattedName = formattedName;
			this.pronunciation = pronunciation;
			this.prefix = prefix;
			this.first = first;
			this.middle = middle;
			this.last = last;
			this.suffix = suffix;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Seven strings go out under ids 2 to 8, and PersonNameCreator reads them back in the
			// same order.
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeString(out, 2, formattedName, false);
			SafeParcelWriter.writeString(out, 3, pronunciation, false);
			SafeParcelWriter.writeString(out, 4, prefix, false);
			SafeParcelWriter.writeString(out, 5, first, false);
			SafeParcelWriter.writeString(out, 6, middle, false);
			SafeParcelWriter.writeString(out, 7, last, false);
			SafeParcelWriter.writeString(out, 8, suffix, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class Email extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<Email> CREATOR = new EmailCreator();

		public int type;

		public String address;

		public String subject;

		public String body;

		public Email(int type, String address, String subject, String body) {
			this.type = type;
			this.address = address;
			this.subject = subject;
			this.body = body;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Ids 2 to 5 map to the kinds "iSSS" in EmailCreator. The int type is always written,
			// while null strings are omitted.
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeInt(out, 2, type);
			SafeParcelWriter.writeString(out, 3, address, false);
			SafeParcelWriter.writeString(out, 4, subject, false);
			SafeParcelWriter.writeString(out, 5, body, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class Phone extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<Phone> CREATOR = new PhoneCreator();

		public int type;

		public String number;

		public Phone(int type, String number) {
			this.type = type;
			this.number = number;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The int type is always present in the parcel. A null number is skipped and read back
			// as null.
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeInt(out, 2, type);
			SafeParcelWriter.writeString(out, 3, number, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class Sms extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<Sms> CREATOR = new SmsCreator();

		public String phoneNumber;

		public String message;

		public Sms(String phoneNumber, String message) {
			this.phoneNumber = phoneNumber;
			this.message = message;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The fields use ids 2 and 3. SmsCreator and UrlBookmarkCreator both read this
			// two-string "SS" layout.
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeString(out, 2, phoneNumber, false);
			SafeParcelWriter.writeString(out, 3, message, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class Wifi extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<Wifi> CREATOR = new WifiCreator();

		public String ssid;

		public String password;

		public int encryptionType;

		public Wifi(String ssid, String password, int encryptionType) {
			this.ssid = ssid;
			this.password = password;
			this.encryptionType = encryptionType;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The int encryptionType comes last here, at id 4, matching the "SSi" kinds in
			// WifiCreator.
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeString(out, 2, ssid, false);
			SafeParcelWriter.writeString(out, 3, password, false);
			SafeParcelWriter.writeInt(out, 4, encryptionType);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class DriverLicense extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<DriverLicense> CREATOR = new DriverLicenseCreator();

		public String documentType;

		public String firstName;

		public String middleName;

		public String lastName;

		public String gender;

		public String addressStreet;

		public String addressCity;

		public String addressState;

		public String addressZip;

		public String licenseNumber;

		public String issueDate;

		public String expiryDate;

		public String birthDate;

		public String issuingCountry;

		public DriverLicense(String documentType, String firstName, String middleName, String lastName,
				String gender, String addressStreet, String addressCity, String addressState, String addressZip,
				String licenseNumber, String issueDate, String expiryDate, String birthDate, String issuingCountry) {
			this.documentType = documentType;
			this.firstName = firstName;
			this.middleName = middleName;
			this.lastName = lastName;
			this.gender = gender;
			this.addressStreet = addressStreet;
			this.addressCity = addressCity;
			this.addressState = addressState;
			this.addressZip = addressZip;
			this.licenseNumber = licenseNumber;
			this.issueDate = issueDate;
			this.expiryDate = expiryDate;
			this.birthDate = birthDate;
			this.issuingCountry = issuingCountry;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Fourteen strings go out under ids 2 to 15 in constructor order. Any null entry is
			// absent from the parcel.
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeString(out, 2, documentType, false);
			SafeParcelWriter.writeString(out, 3, firstName, false);
			SafeParcelWriter.writeString(out, 4, middleName, false);
			SafeParcelWriter.writeString(out, 5, lastName, false);
			SafeParcelWriter.writeString(out, 6, gender, false);
			SafeParcelWriter.writeString(out, 7, addressStreet, false);
			SafeParcelWriter.writeString(out, 8, addressCity, false);
			SafeParcelWriter.writeString(out, 9, addressState, false);
			SafeParcelWriter.writeString(out, 10, addressZip, false);
			SafeParcelWriter.writeString(out, 11, licenseNumber, false);
			SafeParcelWriter.writeString(out, 12, issueDate, false);
			SafeParcelWriter.writeString(out, 13, expiryDate, false);
			SafeParcelWriter.writeString(out, 14, birthDate, false);
			SafeParcelWriter.writeString(out, 15, issuingCountry, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class Address extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

		public String[] addressLines;

		public int addressType;

		public Address(int addressType, String[] addressLines) {
			this.addressType = addressType;
			this.addressLines = addressLines;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			int start = SafeParcelWriter.beginObjectHeader(out);
			// The lines go out as a string array at id 3. A null array is omitted, while an empty
			// one is written and read back empty.
			SafeParcelWriter.writeInt(out, 2, addressType);
			SafeParcelWriter.writeStringArray(out, 3, addressLines, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}
	
	public static class UrlBookmark extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<UrlBookmark> CREATOR = new UrlBookmarkCreator();

		public String title;

		public String url;

		public UrlBookmark(String title, String url) {
			this.title = title;
			this.url = url;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			int start = SafeParcelWriter.beginObjectHeader(out);
			// The field ids and kinds match Sms, so the same "SS" read layout applies.
			SafeParcelWriter.writeString(out, 2, title, false);
			SafeParcelWriter.writeString(out, 3, url, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class GeoPoint extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<GeoPoint> CREATOR = new GeoPointCreator();

		public double latitude;

		public double longitude;

		public GeoPoint(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			int start = SafeParcelWriter.beginObjectHeader(out);
			// Both coordinates are primitives and are always written. readFields falls back to 0.0
			// only when an id is absent.
			SafeParcelWriter.writeDouble(out, 2, latitude);
			SafeParcelWriter.writeDouble(out, 3, longitude);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class CalendarDateTime extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<CalendarDateTime> CREATOR = new CalendarDateTimeCreator();

		public int year;

		public int month;

		public int day;

		public int hours;

		public int minutes;

		public int seconds;

		public boolean isUtc;

		public String rawValue;

		public CalendarDateTime(int year, int month, int day, int hours, int minutes, int seconds,
				boolean isUtc, String rawValue) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.hours = hours;
			this.minutes = minutes;
			this.seconds = seconds;
			this.isUtc = isUtc;
			this.rawValue = rawValue;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			int start = SafeParcelWriter.beginObjectHeader(out);
			// Ids 2 to 9 follow "iiiiiibS": six ints, then the isUtc flag, then rawValue.
			SafeParcelWriter.writeInt(out, 2, year);
			SafeParcelWriter.writeInt(out, 3, month);
			SafeParcelWriter.writeInt(out, 4, day);
			SafeParcelWriter.writeInt(out, 5, hours);
			SafeParcelWriter.writeInt(out, 6, minutes);
			SafeParcelWriter.writeInt(out, 7, seconds);
			SafeParcelWriter.writeBoolean(out, 8, isUtc);
			SafeParcelWriter.writeString(out, 9, rawValue, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}

	public static class CalendarEvent extends AbstractSafeParcelable {

		@RecentlyNonNull
		public static final Parcelable.Creator<CalendarEvent> CREATOR = new CalendarEventCreator();

		public String summary;

		public String description;

		public String location;

		public String organizer;

		public String status;

		public CalendarDateTime start;

		public CalendarDateTime end;

		public CalendarEvent(String summary, String description, String location, String organizer,
				String status, CalendarDateTime start, CalendarDateTime end) {
			this.summary = summary;
			this.description = description;
			this.location = location;
			this.organizer = organizer;
			this.status = status;
			this.start = start;
			this.end = end;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			int start = SafeParcelWriter.beginObjectHeader(out);
			SafeParcelWriter.writeString(out, 2, summary, false);
			SafeParcelWriter.writeString(out, 3, description, false);
			SafeParcelWriter.writeString(out, 4, location, false);
			SafeParcelWriter.writeString(out, 5, organizer, false);
			SafeParcelWriter.writeString(out, 6, status, false);
			// The local start shadows the field of the same name. The start time is therefore
			// written as this.start, while plain start is the header position that
			// finishObjectHeader needs.
			SafeParcelWriter.writeParcelable(out, 7, this.start, flags, false);
			SafeParcelWriter.writeParcelable(out, 8, end, flags, false);
			SafeParcelWriter.finishObjectHeader(out, start);
		}
	}


	/**
	 * Reads one object written by a writeToParcel above. kinds gives the field kinds from id 2 on:
	 * i int, d double, b boolean, S String, A String[], B byte[], P parcelable, T typed array (the
	 * P and T fields take their creators in order). Returns the values indexed by field id; fields
	 * absent from the parcel keep their defaults (0, false or null).
	 */
	static Object[] readFields(Parcel in, String kinds, Parcelable.Creator<?>... creators) {
		// Slots 0 and 1 stay unused so that values can be indexed directly by field id. For kinds
		// "iS" the array has length 4, and ids 2 and 3 are used.
		Object[] values = new Object[kinds.length() + 2];
		// Creators are bound to their ids up front so the read loop, which sees fields in parcel
		// order, can find the right one. The creators array must hold exactly one entry per P or T
		// in kinds, in order, or this loop indexes past its end.
		Parcelable.Creator<?>[] creatorById = new Parcelable.Creator<?>[values.length];
		int next = 0;
		for (int id = 2; id < values.length; id++) {
			char kind = kinds.charAt(id - 2);
			// Primitive kinds get a boxed zero or false, so the callers' (int), (double) and
			// (boolean) casts never unbox a null when a field is missing.
			values[id] = kind == 'i' ? (Object) 0 : kind == 'd' ? (Object) 0.0 : kind == 'b' ? (Object) false : null;
			if (kind == 'P' || kind == 'T') creatorById[id] = creators[next++];
		}
		// This returns the position just past this object, taken from its header.
		int end = SafeParcelReader.validateObjectHeader(in);
		while (in.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(in);
			int id = SafeParcelReader.getFieldId(header);
			// Ids below 2 or beyond the kind string map to '?' and are skipped, so a parcel with
			// extra fields still reads. A repeated id simply overwrites the earlier value.
			char kind = id >= 2 && id < values.length ? kinds.charAt(id - 2) : '?';
			switch (kind) {
				case 'i': values[id] = SafeParcelReader.readInt(in, header); break;
				case 'd': values[id] = SafeParcelReader.readDouble(in, header); break;
				case 'b': values[id] = SafeParcelReader.readBoolean(in, header); break;
				case 'S': values[id] = SafeParcelReader.createString(in, header); break;
				case 'A': values[id] = SafeParcelReader.createStringArray(in, header); break;
				case 'B': values[id] = SafeParcelReader.createByteArray(in, header); break;
				// The raw Creator cast lets the wildcard-typed creator satisfy createParcelable's
				// generic type parameter.
				case 'P': values[id] = SafeParcelReader.createParcelable(in, header, (Parcelable.Creator) creatorById[id]); break;
				case 'T': values[id] = SafeParcelReader.createTypedArray(in, header, creatorById[id]); break;
				default: SafeParcelReader.skipUnknownField(in, header);
			}
		}
		// This confirms that reading stopped exactly at the object's end; otherwise
		// SafeParcelReader fails the read.
		SafeParcelReader.ensureAtEnd(in, end);
		return values;
	}

	static final class BarcodeCreator implements Parcelable.Creator<Barcode> {
		@Override
		public Barcode createFromParcel(Parcel in) {
			// The one T kind (id 6, cornerPoints) and the nine P kinds (ids 7 to 15) take the ten
			// creators in order: Point for the array, then Email through DriverLicense.
			Object[] f = readFields(in, "iSSiTPPPPPPPPPBb", Point.CREATOR, Email.CREATOR, Phone.CREATOR, UrlBookmark.CREATOR,
					Wifi.CREATOR, Sms.CREATOR, GeoPoint.CREATOR, CalendarEvent.CREATOR, ContactInfo.CREATOR, DriverLicense.CREATOR);
			// Absent int and boolean fields unbox to 0 and false because readFields preset those
			// slots.
			return new Barcode((int) f[2], (String) f[3], (String) f[4], (int) f[5], (Point[]) f[6], (Email) f[7], (Phone) f[8],
					(UrlBookmark) f[9], (Wifi) f[10], (Sms) f[11], (GeoPoint) f[12], (CalendarEvent) f[13], (ContactInfo) f[14],
					(DriverLicense) f[15], (byte[]) f[16], (boolean) f[17]);
		}

		@Override
		public Barcode[] newArray(int size) {
			return new Barcode[size];
		}
	}

	static final class ContactInfoCreator implements Parcelable.Creator<ContactInfo> {
		@Override
		public ContactInfo createFromParcel(Parcel in) {
			// The creators follow the order of the P and T kinds: PersonName for id 2, Phone for
			// id 5, Email for id 6 and Address for id 8. The A kind at id 7 needs no creator.
			Object[] f = readFields(in, "PSSTTAT", PersonName.CREATOR, Phone.CREATOR, Email.CREATOR, Address.CREATOR);
			return new ContactInfo((PersonName) f[2], (String) f[3], (String) f[4], (Phone[]) f[5], (Email[]) f[6], (String[]) f[7], (Address[]) f[8]);
		}

		@Override
		public ContactInfo[] newArray(int size) {
			return new ContactInfo[size];
		}
	}

	static final class PersonNameCreator implements Parcelable.Creator<PersonName> {
		@Override
		public PersonName createFromParcel(Parcel in) {
			// There are no P or T kinds, so no creators are passed.
			Object[] f = readFields(in, "SSSSSSS");
			return new PersonName((String) f[2], (String) f[3], (String) f[4], (String) f[5], (String) f[6], (String) f[7], (String) f[8]);
		}

		@Override
		public PersonName[] newArray(int size) {
			return new PersonName[size];
		}
	}

	static final class EmailCreator implements Parcelable.Creator<Email> {
		@Override
		public Email createFromParcel(Parcel in) {
			// The int type defaults to 0 when id 2 is missing from the parcel.
			Object[] f = readFields(in, "iSSS");
			return new Email((int) f[2], (String) f[3], (String) f[4], (String) f[5]);
		}

		@Override
		public Email[] newArray(int size) {
			return new Email[size];
		}
	}

	static final class PhoneCreator implements Parcelable.Creator<Phone> {
		@Override
		public Phone createFromParcel(Parcel in) {
			Object[] f = readFields(in, "iS");
			return new Phone((int) f[2], (String) f[3]);
		}

		@Override
		public Phone[] newArray(int size) {
			return new Phone[size];
		}
	}

	static final class SmsCreator implements Parcelable.Creator<Sms> {
		@Override
		public Sms createFromParcel(Parcel in) {
			// The "SS" layout reads phoneNumber at id 2 and message at id 3.
			Object[] f = readFields(in, "SS");
			return new Sms((String) f[2], (String) f[3]);
		}

		@Override
		public Sms[] newArray(int size) {
			return new Sms[size];
		}
	}

	static final class WifiCreator implements Parcelable.Creator<Wifi> {
		@Override
		public Wifi createFromParcel(Parcel in) {
			// encryptionType defaults to 0 if the parcel lacks id 4.
			Object[] f = readFields(in, "SSi");
			return new Wifi((String) f[2], (String) f[3], (int) f[4]);
		}

		@Override
		public Wifi[] newArray(int size) {
			return new Wifi[size];
		}
	}

	static final class DriverLicenseCreator implements Parcelable.Creator<DriverLicense> {
		@Override
		public DriverLicense createFromParcel(Parcel in) {
			// Fourteen S kinds cover ids 2 to 15.
			Object[] f = readFields(in, "SSSSSSSSSSSSSS");
			return new DriverLicense((String) f[2], (String) f[3], (String) f[4], (String) f[5], (String) f[6], (String) f[7],
					(String) f[8], (String) f[9], (String) f[10], (String) f[11], (String) f[12], (String) f[13], (String) f[14], (String) f[15]);
		}

		@Override
		public DriverLicense[] newArray(int size) {
			return new DriverLicense[size];
		}
	}

	static final class AddressCreator implements Parcelable.Creator<Address> {
		@Override
		public Address createFromParcel(Parcel in) {
			// The constructor takes addressType first, matching id 2.
			Object[] f = readFields(in, "iA");
			return new Address((int) f[2], (String[]) f[3]);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	}

	static final class UrlBookmarkCreator implements Parcelable.Creator<UrlBookmark> {
		@Override
		public UrlBookmark createFromParcel(Parcel in) {
			Object[] f = readFields(in, "SS");
			return new UrlBookmark((String) f[2], (String) f[3]);
		}

		@Override
		public UrlBookmark[] newArray(int size) {
			return new UrlBookmark[size];
		}
	}

	static final class GeoPointCreator implements Parcelable.Creator<GeoPoint> {
		@Override
		public GeoPoint createFromParcel(Parcel in) {
			// An absent coordinate comes back as 0.0 from the readFields default.
			Object[] f = readFields(in, "dd");
			return new GeoPoint((double) f[2], (double) f[3]);
		}

		@Override
		public GeoPoint[] newArray(int size) {
			return new GeoPoint[size];
		}
	}

	static final class CalendarDateTimeCreator implements Parcelable.Creator<CalendarDateTime> {
		@Override
		public CalendarDateTime createFromParcel(Parcel in) {
			// isUtc defaults to false and the six ints to 0 when they are missing.
			Object[] f = readFields(in, "iiiiiibS");
			return new CalendarDateTime((int) f[2], (int) f[3], (int) f[4], (int) f[5], (int) f[6], (int) f[7], (boolean) f[8], (String) f[9]);
		}

		@Override
		public CalendarDateTime[] newArray(int size) {
			return new CalendarDateTime[size];
		}
	}

	static final class CalendarEventCreator implements Parcelable.Creator<CalendarEvent> {
		@Override
		public CalendarEvent createFromParcel(Parcel in) {
			// The same CalendarDateTime creator is passed twice, once for each P kind: start at id
			// 7 and end at id 8.
			Object[] f = readFields(in, "SSSSSPP", CalendarDateTime.CREATOR, CalendarDateTime.CREATOR);
			return new CalendarEvent((String) f[2], (String) f[3], (String) f[4], (String) f[5], (String) f[6],
					(CalendarDateTime) f[7], (CalendarDateTime) f[8]);
		}

		@Override
		public CalendarEvent[] newArray(int size) {
			return new CalendarEvent[size];
		}
	}
}

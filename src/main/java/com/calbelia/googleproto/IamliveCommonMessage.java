/*
 * Defines six integer-coded enums and three Protocol Buffers message types, commHdrs, sProfile and
 * userControls, all resolved against one file descriptor that the static block at the end of the
 * class builds when the class loads. Each message keeps its field values plus a word of has-bits,
 * reads itself from a CodedInputStream in a private constructor, writes its present fields in
 * field-number order, and caches its size, hash and initialization check. Each message has a
 * mutable Builder: setters and merges fill the builder, and buildPartial copies values and
 * has-bits into a new message. Each message also has a PARSER that creates instances through the
 * parsing constructor. The getDescriptor methods of the enums and messages look up their
 * descriptors by position in the file descriptor, so they depend on that static block having run.
 * commHdrs counts as initialized only when all three of its fields are set; the other two messages
 * have no required fields.
 */
package com.calbelia.googleproto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Holds the file descriptor, the per-message descriptors and the field accessor tables that the
 * nested types read. The private constructor keeps the holder itself from being instantiated.
 */
public final class IamliveCommonMessage {

	private IamliveCommonMessage() {
	}

	/**
	 * The full registry is cast to its lite supertype and passed to the lite overload, so both
	 * entry points share one body.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
		registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
	}

	/**
	 * The body is empty, so a registry passed in comes back unchanged.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
	}

	/**
	 * Each constant carries its wire number, and here that number equals its declaration position,
	 * from E_UNKNOWN_RETURN_CODE at 0 to E_100033_MDB_INSERT_FAIL at 32. Digits inside a name are
	 * part of the label only. For example, E_401_UNAUTHORIZED has number 3, not 401.
	 */
	public enum retCodes implements com.google.protobuf.Internal.EnumLite {
		E_UNKNOWN_RETURN_CODE(0),
		E_200_OK(1),
		E_202_OK(2),
		E_401_UNAUTHORIZED(3),
		E_409_NOTALLOWED(4),
		E_500_INTERNALERR(5),
		E_204_RESENDACTIVATIONCODE(6),
		E_403_FORBIDDEN(7),
		E_701_INACTIVE_OPCODE(8),
		E_702_WRONG_OPCODE(9),
		E_703_LIMIT_EXCEEDED(10),
		E_499_USER_ALREADY_ATTACHED(11),
		E_800_INVALID_APP_ID(12),
		E_801_WRONG_APP_CREDENTIALS(13),
		E_802_APP_ALREADY_CREATED(14),
		E_803_USER_DEACTIVATED(15),
		E_309_ANSWERED_ELSE_WHERE(16),
		E_310_PREVIOUS_CALL_IN_PROGRESS(17),
		E_100020_INSUFFICIENT_BALANCE(18),
		E_100021_OTP_EXPIRED(19),
		E_100022_WRONG_OTP(20),
		E_100023_INVALID_REQUIRED_FIELD(21),
		E_100024_NEW_OTP_GENERATED(22),
		E_100025_SEND_SMS_FAILED(23),
		E_100026_MDB_CONN_FAIL(24),
		E_100027_MDB_GET_CREDIT_FAIL(25),
		E_100028_CDB_GET_APP_USER_CNT_FAIL(26),
		E_100029_GET_PRO_COST_API_FAIL(27),
		E_100030_DEDUCT_CREDIT_API_FAIL(28),
		E_100031_MDB_UPDATE_CREDIT_FAIL(29),
		E_100032_HISTORY_DISABLED(30),
		E_402_NOCREDIT(31),
		E_100033_MDB_INSERT_FAIL(32),
		;

		/**
		 * These int constants repeat each constant's number as compile-time values, so callers can
		 * use them as switch labels on raw numbers. Each one must stay equal to the constructor
		 * argument of its constant above.
		 */
		public static final int E_UNKNOWN_RETURN_CODE_VALUE = 0;
		public static final int E_200_OK_VALUE = 1;
		public static final int E_202_OK_VALUE = 2;
		public static final int E_401_UNAUTHORIZED_VALUE = 3;
		public static final int E_409_NOTALLOWED_VALUE = 4;
		public static final int E_500_INTERNALERR_VALUE = 5;
		public static final int E_204_RESENDACTIVATIONCODE_VALUE = 6;
		public static final int E_403_FORBIDDEN_VALUE = 7;
		public static final int E_701_INACTIVE_OPCODE_VALUE = 8;
		public static final int E_702_WRONG_OPCODE_VALUE = 9;
		public static final int E_703_LIMIT_EXCEEDED_VALUE = 10;
		public static final int E_499_USER_ALREADY_ATTACHED_VALUE = 11;
		public static final int E_800_INVALID_APP_ID_VALUE = 12;
		public static final int E_801_WRONG_APP_CREDENTIALS_VALUE = 13;
		public static final int E_802_APP_ALREADY_CREATED_VALUE = 14;
		public static final int E_803_USER_DEACTIVATED_VALUE = 15;
		public static final int E_309_ANSWERED_ELSE_WHERE_VALUE = 16;
		public static final int E_310_PREVIOUS_CALL_IN_PROGRESS_VALUE = 17;
		public static final int E_100020_INSUFFICIENT_BALANCE_VALUE = 18;
		public static final int E_100021_OTP_EXPIRED_VALUE = 19;
		public static final int E_100022_WRONG_OTP_VALUE = 20;
		public static final int E_100023_INVALID_REQUIRED_FIELD_VALUE = 21;
		public static final int E_100024_NEW_OTP_GENERATED_VALUE = 22;
		public static final int E_100025_SEND_SMS_FAILED_VALUE = 23;
		public static final int E_100026_MDB_CONN_FAIL_VALUE = 24;
		public static final int E_100027_MDB_GET_CREDIT_FAIL_VALUE = 25;
		public static final int E_100028_CDB_GET_APP_USER_CNT_FAIL_VALUE = 26;
		public static final int E_100029_GET_PRO_COST_API_FAIL_VALUE = 27;
		public static final int E_100030_DEDUCT_CREDIT_API_FAIL_VALUE = 28;
		public static final int E_100031_MDB_UPDATE_CREDIT_FAIL_VALUE = 29;
		public static final int E_100032_HISTORY_DISABLED_VALUE = 30;
		public static final int E_402_NOCREDIT_VALUE = 31;
		public static final int E_100033_MDB_INSERT_FAIL_VALUE = 32;


		/**
		 * Returns the number stored at construction. Serialization and builder setters use this
		 * number, never ordinal().
		 */
		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static retCodes valueOf(int value) {
			// Performs the same lookup as forNumber, including the null result for a number with
			// no constant.
			return forNumber(value);
		}

		/**
		 * An explicit switch maps a number to its constant. Any value outside 0 to 32, for example
		 * 33 or -1, yields null instead of throwing, so callers must check for null.
		 */
		public static retCodes forNumber(int value) {
			switch (value) {
				case 0:
					return E_UNKNOWN_RETURN_CODE;
				case 1:
					return E_200_OK;
				case 2:
					return E_202_OK;
				case 3:
					return E_401_UNAUTHORIZED;
				case 4:
					return E_409_NOTALLOWED;
				case 5:
					return E_500_INTERNALERR;
				case 6:
					return E_204_RESENDACTIVATIONCODE;
				case 7:
					return E_403_FORBIDDEN;
				case 8:
					return E_701_INACTIVE_OPCODE;
				case 9:
					return E_702_WRONG_OPCODE;
				case 10:
					return E_703_LIMIT_EXCEEDED;
				case 11:
					return E_499_USER_ALREADY_ATTACHED;
				case 12:
					return E_800_INVALID_APP_ID;
				case 13:
					return E_801_WRONG_APP_CREDENTIALS;
				case 14:
					return E_802_APP_ALREADY_CREATED;
				case 15:
					return E_803_USER_DEACTIVATED;
				case 16:
					return E_309_ANSWERED_ELSE_WHERE;
				case 17:
					return E_310_PREVIOUS_CALL_IN_PROGRESS;
				case 18:
					return E_100020_INSUFFICIENT_BALANCE;
				case 19:
					return E_100021_OTP_EXPIRED;
				case 20:
					return E_100022_WRONG_OTP;
				case 21:
					return E_100023_INVALID_REQUIRED_FIELD;
				case 22:
					return E_100024_NEW_OTP_GENERATED;
				case 23:
					return E_100025_SEND_SMS_FAILED;
				case 24:
					return E_100026_MDB_CONN_FAIL;
				case 25:
					return E_100027_MDB_GET_CREDIT_FAIL;
				case 26:
					return E_100028_CDB_GET_APP_USER_CNT_FAIL;
				case 27:
					return E_100029_GET_PRO_COST_API_FAIL;
				case 28:
					return E_100030_DEDUCT_CREDIT_API_FAIL;
				case 29:
					return E_100031_MDB_UPDATE_CREDIT_FAIL;
				case 30:
					return E_100032_HISTORY_DISABLED;
				case 31:
					return E_402_NOCREDIT;
				case 32:
					return E_100033_MDB_INSERT_FAIL;
				// Unknown numbers fall through to here. Returning null lets a parser keep the raw
				// value aside instead of failing.
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<retCodes>
		internalGetValueMap() {
			return internalValueMap;
		}
		/**
		 * Created once per enum class. It delegates to forNumber, so lookups through the runtime
		 * follow the same null-on-unknown rule.
		 */
		private static final com.google.protobuf.Internal.EnumLiteMap<
				retCodes> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<retCodes>() {
					@Override
					public retCodes findValueByNumber(int number) {
						return retCodes.forNumber(number);
					}
				};

		/**
		 * Indexes the descriptor's value list by ordinal(). This relies on the constants being
		 * declared in the same order the descriptor lists its values.
		 */
		public final com.google.protobuf.Descriptors.EnumValueDescriptor
		getValueDescriptor() {
			return getDescriptor().getValues().get(ordinal());
		}
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
		getDescriptor() {
			// Index 0 selects this enum among the file's enum types. The index must match this
			// enum's position in the file descriptor. Calling this method requires the outer
			// class's static initializer to have completed.
			return IamliveCommonMessage.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Caches the constants once, because each call to values() returns a fresh array copy.
		 */
		private static final retCodes[] VALUES = values();

		public static retCodes valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			// The descriptor's type is compared by identity, so a value descriptor from any other
			// enum, even one with matching numbers, is rejected.
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			// Looks up by the descriptor's position. For example, a descriptor at index 3 returns
			// E_401_UNAUTHORIZED.
			return VALUES[desc.getIndex()];
		}

		/**
		 * Wire number fixed per constant. It is final, so getNumber never changes for a constant.
		 */
		private final int value;

		retCodes(int value) {
			this.value = value;
		}

	}

	/**
	 * Six constants numbered 0 to 5 in declaration order. The number, not the ordinal, is what
	 * getNumber returns and forNumber accepts.
	 */
	public enum protoType implements com.google.protobuf.Internal.EnumLite {
		E_CLIENT_MESSAGES(0),
		E_SERVER_MESSAGES(1),
		E_MEDICAL_EXTENSION_MESSAGES(2),
		E_STREAMING_EXTENSION_MESSAGES(3),
		E_CONFERENCE_EXTENSION_MESSAGES(4),
		E_CONFERENCE_SERVER_JANUS_MESSAGES(5),
		;

		public static final int E_CLIENT_MESSAGES_VALUE = 0;
		public static final int E_SERVER_MESSAGES_VALUE = 1;
		public static final int E_MEDICAL_EXTENSION_MESSAGES_VALUE = 2;
		public static final int E_STREAMING_EXTENSION_MESSAGES_VALUE = 3;
		public static final int E_CONFERENCE_EXTENSION_MESSAGES_VALUE = 4;
		public static final int E_CONFERENCE_SERVER_JANUS_MESSAGES_VALUE = 5;


		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static protoType valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Maps 0 to 5 to constants by switch. Any other value, such as 6, yields null.
		 */
		public static protoType forNumber(int value) {
			switch (value) {
				case 0:
					return E_CLIENT_MESSAGES;
				case 1:
					return E_SERVER_MESSAGES;
				case 2:
					return E_MEDICAL_EXTENSION_MESSAGES;
				case 3:
					return E_STREAMING_EXTENSION_MESSAGES;
				case 4:
					return E_CONFERENCE_EXTENSION_MESSAGES;
				case 5:
					return E_CONFERENCE_SERVER_JANUS_MESSAGES;
				// Unrecognised numbers produce null instead of an exception, so callers must
				// null-check.
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<protoType>
		internalGetValueMap() {
			return internalValueMap;
		}
		private static final com.google.protobuf.Internal.EnumLiteMap<
				protoType> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<protoType>() {
					@Override
					public protoType findValueByNumber(int number) {
						return protoType.forNumber(number);
					}
				};

		public final com.google.protobuf.Descriptors.EnumValueDescriptor
		getValueDescriptor() {
			return getDescriptor().getValues().get(ordinal());
		}
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
		getDescriptor() {
			// Index 1 selects this enum in the file descriptor's enum list. The position must
			// match the descriptor's ordering.
			return IamliveCommonMessage.getDescriptor().getEnumTypes().get(1);
		}

		private static final protoType[] VALUES = values();

		public static protoType valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			// The identity check above guarantees the index comes from this enum's descriptor. For
			// example, index 2 returns E_MEDICAL_EXTENSION_MESSAGES.
			return VALUES[desc.getIndex()];
		}

		private final int value;

		protoType(int value) {
			this.value = value;
		}

	}

	/**
	 * Three constants numbered 0 to 2. E_UNKNOWN_SEND_DIRECTION, at 0, is what a zero number maps
	 * to.
	 */
	public enum sendDirection implements com.google.protobuf.Internal.EnumLite {
		E_UNKNOWN_SEND_DIRECTION(0),
		E_TO_SERVER(1),
		E_FROM_SERVER(2),
		;

		public static final int E_UNKNOWN_SEND_DIRECTION_VALUE = 0;
		public static final int E_TO_SERVER_VALUE = 1;
		public static final int E_FROM_SERVER_VALUE = 2;


		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static sendDirection valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Only 0, 1 and 2 resolve. For example, 3 or a negative value returns null.
		 */
		public static sendDirection forNumber(int value) {
			switch (value) {
				case 0:
					return E_UNKNOWN_SEND_DIRECTION;
				case 1:
					return E_TO_SERVER;
				case 2:
					return E_FROM_SERVER;
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<sendDirection>
		internalGetValueMap() {
			return internalValueMap;
		}
		private static final com.google.protobuf.Internal.EnumLiteMap<
				sendDirection> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<sendDirection>() {
					@Override
					public sendDirection findValueByNumber(int number) {
						return sendDirection.forNumber(number);
					}
				};

		public final com.google.protobuf.Descriptors.EnumValueDescriptor
		getValueDescriptor() {
			return getDescriptor().getValues().get(ordinal());
		}
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
		getDescriptor() {
			// Index 2 selects this enum among the file's enum types, matching its position in the
			// descriptor.
			return IamliveCommonMessage.getDescriptor().getEnumTypes().get(2);
		}

		private static final sendDirection[] VALUES = values();

		public static sendDirection valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int value;

		sendDirection(int value) {
			this.value = value;
		}

	}

	/**
	 * Supplies the values for the three enum fields of userControls. Constant 0,
	 * E_CONTROL_OPTIONS_EVERYONE, is also what those getters return for an unset field or an
	 * unmatched number.
	 */
	public enum controlOptions implements com.google.protobuf.Internal.EnumLite {
		E_CONTROL_OPTIONS_EVERYONE(0),
		E_CONTROL_OPTIONS_MY_CONTACTS(1),
		E_CONTROL_OPTIONS_NOBODY(2),
		;

		public static final int E_CONTROL_OPTIONS_EVERYONE_VALUE = 0;
		public static final int E_CONTROL_OPTIONS_MY_CONTACTS_VALUE = 1;
		public static final int E_CONTROL_OPTIONS_NOBODY_VALUE = 2;


		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static controlOptions valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Returns null for any number other than 0, 1 or 2. The userControls parser uses that null
		 * to route the raw value into its unknown fields.
		 */
		public static controlOptions forNumber(int value) {
			switch (value) {
				case 0:
					return E_CONTROL_OPTIONS_EVERYONE;
				case 1:
					return E_CONTROL_OPTIONS_MY_CONTACTS;
				case 2:
					return E_CONTROL_OPTIONS_NOBODY;
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<controlOptions>
		internalGetValueMap() {
			return internalValueMap;
		}
		private static final com.google.protobuf.Internal.EnumLiteMap<
				controlOptions> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<controlOptions>() {
					@Override
					public controlOptions findValueByNumber(int number) {
						return controlOptions.forNumber(number);
					}
				};

		public final com.google.protobuf.Descriptors.EnumValueDescriptor
		getValueDescriptor() {
			return getDescriptor().getValues().get(ordinal());
		}
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
		getDescriptor() {
			// Index 3 selects this enum in the file descriptor's enum list.
			return IamliveCommonMessage.getDescriptor().getEnumTypes().get(3);
		}

		private static final controlOptions[] VALUES = values();

		public static controlOptions valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int value;

		controlOptions(int value) {
			this.value = value;
		}

	}

	/**
	 * Three constants numbered 0 to 2. Number 0 is E_INVALID.
	 */
	public enum muteType implements com.google.protobuf.Internal.EnumLite {
		E_INVALID(0),
		E_MUTE(1),
		E_UNMUTE(2),
		;

		public static final int E_INVALID_VALUE = 0;
		public static final int E_MUTE_VALUE = 1;
		public static final int E_UNMUTE_VALUE = 2;


		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static muteType valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * A switch over 0 to 2. Any other value yields null.
		 */
		public static muteType forNumber(int value) {
			switch (value) {
				case 0:
					return E_INVALID;
				case 1:
					return E_MUTE;
				case 2:
					return E_UNMUTE;
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<muteType>
		internalGetValueMap() {
			return internalValueMap;
		}
		private static final com.google.protobuf.Internal.EnumLiteMap<
				muteType> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<muteType>() {
					@Override
					public muteType findValueByNumber(int number) {
						return muteType.forNumber(number);
					}
				};

		public final com.google.protobuf.Descriptors.EnumValueDescriptor
		getValueDescriptor() {
			return getDescriptor().getValues().get(ordinal());
		}
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
		getDescriptor() {
			// Index 4 selects this enum in the file descriptor's enum list.
			return IamliveCommonMessage.getDescriptor().getEnumTypes().get(4);
		}

		private static final muteType[] VALUES = values();

		public static muteType valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int value;

		muteType(int value) {
			this.value = value;
		}

	}

	/**
	 * Five constants numbered 0 to 4 in declaration order.
	 */
	public enum muteAction implements com.google.protobuf.Internal.EnumLite {
		E_NONE(0),
		E_CALL(1),
		E_CHAT(2),
		E_GROUP(3),
		E_ALL(4),
		;

		public static final int E_NONE_VALUE = 0;
		public static final int E_CALL_VALUE = 1;
		public static final int E_CHAT_VALUE = 2;
		public static final int E_GROUP_VALUE = 3;
		public static final int E_ALL_VALUE = 4;


		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static muteAction valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Maps 0 to 4 to constants. For example, 5 returns null.
		 */
		public static muteAction forNumber(int value) {
			switch (value) {
				case 0:
					return E_NONE;
				case 1:
					return E_CALL;
				case 2:
					return E_CHAT;
				case 3:
					return E_GROUP;
				case 4:
					return E_ALL;
				default:
					return null;
			}
		}

		public static com.google.protobuf.Internal.EnumLiteMap<muteAction>
		internalGetValueMap() {
			return internalValueMap;
		}
		private static final com.google.protobuf.Internal.EnumLiteMap<
				muteAction> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<muteAction>() {
					@Override
					public muteAction findValueByNumber(int number) {
						return muteAction.forNumber(number);
					}
				};

		public final com.google.protobuf.Descriptors.EnumValueDescriptor
		getValueDescriptor() {
			return getDescriptor().getValues().get(ordinal());
		}
		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}
		public static final com.google.protobuf.Descriptors.EnumDescriptor
		getDescriptor() {
			// Index 5 selects this enum, the last in the file descriptor's enum list.
			return IamliveCommonMessage.getDescriptor().getEnumTypes().get(5);
		}

		private static final muteAction[] VALUES = values();

		public static muteAction valueOf(
				com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException(
						"EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		private final int value;

		muteAction(int value) {
			this.value = value;
		}

	}

	/**
	 * Read-only view shared by commHdrs and its Builder, so code can inspect either one. Each
	 * string field exposes a has-check, a String getter and a ByteString getter.
	 */
	public interface commHdrsOrBuilder extends
			MessageOrBuilder {

		boolean hasSMobNu();
		String getSMobNu();
		ByteString
		getSMobNuBytes();

		boolean hasSClientId();
		String getSClientId();
		ByteString
		getSClientIdBytes();

		boolean hasUllTransId();
		long getUllTransId();
	}
	/**
	 * Immutable message with two string fields and one unsigned 64-bit field. isInitialized
	 * demands all three, so PARSER.parseFrom and Builder.build reject an instance that lacks any
	 * of them.
	 */
	public  static final class commHdrs extends
			GeneratedMessageV3 implements
			commHdrsOrBuilder {
		// Use commHdrs.newBuilder() to construct.
		private commHdrs(GeneratedMessageV3.Builder<?> builder) {
			// The superclass takes the builder's unknown fields. Field values and has-bits are
			// copied in afterwards by Builder.buildPartial.
			super(builder);
		}
		/**
		 * Sets defaults for DEFAULT_INSTANCE and for the start of parsing, so a field missing from
		 * the input keeps these values with its has-bit clear.
		 */
		private commHdrs() {
			sMobNu_ = "";
			sClientId_ = "";
			ullTransId_ = 0L;
		}

		@Override
		public final UnknownFieldSet
		getUnknownFields() {
			// Holds fields read from input that this type does not recognise. writeTo appends
			// them, so they survive a parse and reserialize cycle.
			return this.unknownFields;
		}
		// Reads fields until the end tag; unrecognised tags go to the unknown field set.
		private commHdrs(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Starts from the defaults, so only fields present in the input overwrite them.
			this();
			UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// readTag returns 0 at the end of the input or of a length-limited region,
					// which ends the loop.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default: {
							// parseUnknownField files the field into unknownFields. It returns
							// false on an end-group tag, which also ends this message.
							if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
						// Tag 10 is field 1 with wire type 2, computed as (1<<3)|2. The bytes stay
						// raw until getSMobNu decodes them. If field 1 appears twice, the later
						// value overwrites the earlier one.
						case 10: {
							ByteString bs = input.readBytes();
							bitField0_ |= 0x00000001;
							sMobNu_ = bs;
							break;
						}
						// Tag 18 is field 2 with wire type 2, computed as (2<<3)|2. It is stored
						// as raw bytes like field 1.
						case 18: {
							ByteString bs = input.readBytes();
							bitField0_ |= 0x00000002;
							sClientId_ = bs;
							break;
						}
						// Tag 24 is field 3 as a varint, computed as (3<<3)|0. readUInt64 packs
						// the unsigned value into a signed long, so 2^64-1 reads back as -1.
						case 24: {
							bitField0_ |= 0x00000004;
							ullTransId_ = input.readUInt64();
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partially filled message rides on the exception, so Builder.mergeFrom can
				// keep the fields read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				// Any other I/O failure is wrapped in the same exception type, still carrying the
				// unfinished message.
				throw new InvalidProtocolBufferException(
						e).setUnfinishedMessage(this);
			} finally {
				// Runs on both success and failure, so the message returned or attached to an
				// exception always has a built unknown field set.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		public static final Descriptors.Descriptor
		getDescriptor() {
			// Returns the descriptor assigned by the outer static block. It is message type 0 in
			// the file.
			return IamliveCommonMessage.internal_static_com_calbelia_googleproto_commHdrs_descriptor;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable
		internalGetFieldAccessorTable() {
			// On first use, binds reflective accessors to the has- and get-methods named in the
			// static block, such as "SMobNu", on both the message class and its Builder.
			return IamliveCommonMessage.internal_static_com_calbelia_googleproto_commHdrs_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							commHdrs.class, commHdrs.Builder.class);
		}

		/**
		 * Has-bits: 0x1 for sMobNu, 0x2 for sClientId and 0x4 for ullTransId. For example, input
		 * carrying fields 1 and 3 leaves 0x5.
		 */
		private int bitField0_;
		public static final int SMOBNU_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString. volatile makes a getter's cached conversion
		 * visible to other threads reading the field.
		 */
		private volatile Object sMobNu_;
		public boolean hasSMobNu() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		/**
		 * Returns a cached String directly. Otherwise it decodes the stored bytes as UTF-8.
		 */
		public String getSMobNu() {
			final Object ref = sMobNu_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				final String s = bs.toStringUtf8();
				// Caches the decoded String only when the bytes are valid UTF-8. Invalid bytes are
				// kept so writeTo emits them unchanged, and they are decoded again on every call.
				if (bs.isValidUtf8()) {
					sMobNu_ = s;
				}
				return s;
			}
		}
		public ByteString
		getSMobNuBytes() {
			final Object ref = sMobNu_;
			// Encodes a String to UTF-8 once and replaces the field with the bytes, so later byte
			// reads and serialization reuse them.
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				sMobNu_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Field 2 uses the same String-or-ByteString caching as sMobNu, under has-bit 0x2.
		 */
		public static final int SCLIENTID_FIELD_NUMBER = 2;
		private volatile Object sClientId_;
		public boolean hasSClientId() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		public String getSClientId() {
			final Object ref = sClientId_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					sClientId_ = s;
				}
				return s;
			}
		}
		public ByteString
		getSClientIdBytes() {
			final Object ref = sClientId_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				sClientId_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * Field 3 is an unsigned 64-bit value held in a signed long. It has no conversion cache,
		 * and its has-bit is 0x4.
		 */
		public static final int ULLTRANSID_FIELD_NUMBER = 3;
		private long ullTransId_;
		public boolean hasUllTransId() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public long getUllTransId() {
			return ullTransId_;
		}

		/**
		 * Three states: -1 means not yet computed, 0 means missing a required field, and 1 means
		 * complete. The cache stays valid because the fields are not reassigned after
		 * construction.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) return true;
			if (isInitialized == 0) return false;

			// All three has-bits must be set. For example, a message parsed with only sMobNu and
			// sClientId caches 0 and returns false.
			if (!hasSMobNu()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasSClientId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasUllTransId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws java.io.IOException {
			// Fields are written in number order, each only when its has-bit is set. writeString
			// accepts either a String or a ByteString in the field.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				GeneratedMessageV3.writeString(output, 1, sMobNu_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				GeneratedMessageV3.writeString(output, 2, sClientId_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeUInt64(3, ullTransId_);
			}
			// Unknown fields go last, after the known fields.
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// memoizedSize of -1 means the size has not been computed. The total covers each
			// present field's tag and payload plus the unknown fields, and is reused on later
			// calls.
			int size = memoizedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += GeneratedMessageV3.computeStringSize(1, sMobNu_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += GeneratedMessageV3.computeStringSize(2, sClientId_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeUInt64Size(3, ullTransId_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		public boolean equals(final Object obj) {
			// Identity short-circuit. Any object that is not a commHdrs goes to the superclass
			// comparison.
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof commHdrs)) {
				return super.equals(obj);
			}
			commHdrs other = (commHdrs) obj;

			// Compares has-bits first, then values only for present fields, then unknown fields.
			// Two messages lacking a field therefore match on that field whatever it holds.
			boolean result = true;
			result = result && (hasSMobNu() == other.hasSMobNu());
			if (hasSMobNu()) {
				result = result && getSMobNu()
						.equals(other.getSMobNu());
			}
			result = result && (hasSClientId() == other.hasSClientId());
			if (hasSClientId()) {
				result = result && getSClientId()
						.equals(other.getSClientId());
			}
			result = result && (hasUllTransId() == other.hasUllTransId());
			if (hasUllTransId()) {
				result = result && (getUllTransId()
						== other.getUllTransId());
			}
			result = result && unknownFields.equals(other.unknownFields);
			return result;
		}

		@Override
		public int hashCode() {
			// A stored 0 means the hash has not been computed, so a hash that really comes out as
			// 0 is recomputed on every call.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			// Mixes in the descriptor, then each present field's number and value. For example,
			// with only ullTransId v set, the hash is 29*(53*(37*(779+d)+3)+hashLong(v))+u, where
			// d and u are the descriptor and unknown-field hashes.
			int hash = 41;
			hash = (19 * hash) + getDescriptorForType().hashCode();
			if (hasSMobNu()) {
				hash = (37 * hash) + 1;
				hash = (53 * hash) + getSMobNu().hashCode();
			}
			if (hasSClientId()) {
				hash = (37 * hash) + 2;
				hash = (53 * hash) + getSClientId().hashCode();
			}
			if (hasUllTransId()) {
				hash = (37 * hash) + 3;
				hash = (53 * hash) + Internal.hashLong(
						getUllTransId());
			}
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * Goes through PARSER, which throws InvalidProtocolBufferException when the parsed message
		 * lacks any of the three required fields.
		 */
		public static commHdrs parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static commHdrs parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		/**
		 * Byte-array form with the same required-field check as the ByteString overloads.
		 */
		public static commHdrs parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static commHdrs parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		/**
		 * parseWithIOException rethrows an underlying IOException as itself instead of wrapping
		 * it.
		 */
		public static commHdrs parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static commHdrs parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Reads a varint length prefix, then that many bytes, so several messages can follow one
		 * another on a stream. It returns null if the stream is already at its end.
		 */
		public static commHdrs parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}
		public static commHdrs parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static commHdrs parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static commHdrs parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() { return newBuilder(); }
		/**
		 * toBuilder on the default instance gives an empty builder without merging.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		/**
		 * Starts empty and merges the prototype's set fields and unknown fields.
		 */
		public static Builder newBuilder(commHdrs prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			// For the default instance a merge would add nothing, so a bare builder is returned
			// instead.
			return this == DEFAULT_INSTANCE
					? new Builder() : new Builder().mergeFrom(this);
		}

		@Override
		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			// The parent lets nested builders report changes upward through onChanged.
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Mutable counterpart with its own has-bits and field slots. It hands values to messages
		 * through buildPartial and absorbs them through mergeFrom.
		 */
		public  static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				commHdrsOrBuilder {
			public static final Descriptors.Descriptor
			getDescriptor() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_commHdrs_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable
			internalGetFieldAccessorTable() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_commHdrs_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								commHdrs.class, commHdrs.Builder.class);
			}

			/**
			 * The no-parent form used by newBuilder and toBuilder.
			 */
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessageV3.alwaysUseFieldBuilders) {
				}
			}
			@Override
			public Builder clear() {
				// The superclass clears unknown fields. Each field then returns to its default and
				// its has-bit is cleared.
				super.clear();
				sMobNu_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				sClientId_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				ullTransId_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			@Override
			public Descriptors.Descriptor
			getDescriptorForType() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_commHdrs_descriptor;
			}

			@Override
			public commHdrs getDefaultInstanceForType() {
				return commHdrs.getDefaultInstance();
			}

			@Override
			public commHdrs build() {
				// For example, after only setSMobNu and setSClientId, this throws
				// UninitializedMessageException because ullTransId is missing. buildPartial would
				// return the incomplete message instead.
				commHdrs result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public commHdrs buildPartial() {
				// Copies every value, even unset defaults, but only the has-bits that are set.
				// to_bitField0_ is assembled fresh, and no required-field check runs.
				commHdrs result = new commHdrs(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.sMobNu_ = sMobNu_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.sClientId_ = sClientId_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.ullTransId_ = ullTransId_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder clone() {
				return (Builder) super.clone();
			}
			@Override
			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.setField(field, value);
			}
			@Override
			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return (Builder) super.clearField(field);
			}
			@Override
			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return (Builder) super.clearOneof(oneof);
			}
			@Override
			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return (Builder) super.setRepeatedField(field, index, value);
			}
			@Override
			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.addRepeatedField(field, value);
			}
			@Override
			public Builder mergeFrom(com.google.protobuf.Message other) {
				// Messages of this type take the typed merge. Other message types go through the
				// superclass's descriptor-driven merge.
				if (other instanceof commHdrs) {
					return mergeFrom((commHdrs)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(commHdrs other) {
				// Identity check: merging the default instance changes nothing and skips
				// onChanged.
				if (other == commHdrs.getDefaultInstance()) return this;
				if (other.hasSMobNu()) {
					bitField0_ |= 0x00000001;
					// Copies the raw String or ByteString object without converting or
					// revalidating it.
					sMobNu_ = other.sMobNu_;
					onChanged();
				}
				if (other.hasSClientId()) {
					bitField0_ |= 0x00000002;
					sClientId_ = other.sClientId_;
					onChanged();
				}
				if (other.hasUllTransId()) {
					// The integer field goes through its setter, which sets the bit and notifies
					// the parent.
					setUllTransId(other.getUllTransId());
				}
				// Unknown fields are merged, not replaced, so unrecognised data from both sides
				// accumulates.
				this.mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				// Not memoized, because builder state keeps changing. It applies the same three
				// has-bit checks as the message.
				if (!hasSMobNu()) {
					return false;
				}
				if (!hasSClientId()) {
					return false;
				}
				if (!hasUllTransId()) {
					return false;
				}
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				commHdrs parsedMessage = null;
				try {
					// parsePartialFrom skips the required-field check, so incomplete input can
					// still be merged into this builder.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// The partially parsed message is recovered before the rethrow.
					// unwrapIOException restores the original IOException when one was wrapped.
					parsedMessage = (commHdrs) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					// Runs on failure too, so fields read before an error land in the builder
					// before the exception propagates.
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			/**
			 * Independent of the message's bits. buildPartial translates it into the new message.
			 */
			private int bitField0_;

			/**
			 * Same String-or-ByteString slot as in the message, starting at the default value.
			 */
			private Object sMobNu_ = "";
			public boolean hasSMobNu() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			public String getSMobNu() {
				final Object ref = sMobNu_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						sMobNu_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getSMobNuBytes() {
				final Object ref = sMobNu_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					sMobNu_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			public Builder setSMobNu(
					String value) {
				// null is rejected with a NullPointerException. Otherwise the String is stored as
				// given, and conversion to bytes is deferred until it is needed.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				sMobNu_ = value;
				onChanged();
				return this;
			}
			public Builder clearSMobNu() {
				bitField0_ = (bitField0_ & ~0x00000001);
				// Resets the value to the default instance's value and clears the has-bit, so the
				// field is omitted from output.
				sMobNu_ = getDefaultInstance().getSMobNu();
				onChanged();
				return this;
			}
			public Builder setSMobNuBytes(
					ByteString value) {
				// Stores bytes without a UTF-8 check. Invalid sequences are decoded with
				// replacement characters when read as a String, but are written out unchanged.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				sMobNu_ = value;
				onChanged();
				return this;
			}

			private Object sClientId_ = "";
			public boolean hasSClientId() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			public String getSClientId() {
				final Object ref = sClientId_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						sClientId_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getSClientIdBytes() {
				final Object ref = sClientId_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					sClientId_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			public Builder setSClientId(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				sClientId_ = value;
				onChanged();
				return this;
			}
			public Builder clearSClientId() {
				bitField0_ = (bitField0_ & ~0x00000002);
				sClientId_ = getDefaultInstance().getSClientId();
				onChanged();
				return this;
			}
			public Builder setSClientIdBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				sClientId_ = value;
				onChanged();
				return this;
			}

			private long ullTransId_ ;
			public boolean hasUllTransId() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			public long getUllTransId() {
				return ullTransId_;
			}
			/**
			 * Accepts any long. A negative value is written as a large unsigned number, for
			 * example -1 as 2^64-1.
			 */
			public Builder setUllTransId(long value) {
				bitField0_ |= 0x00000004;
				ullTransId_ = value;
				onChanged();
				return this;
			}
			public Builder clearUllTransId() {
				bitField0_ = (bitField0_ & ~0x00000004);
				// Resets to zero and clears the has-bit, so build() then fails the required check.
				ullTransId_ = 0L;
				onChanged();
				return this;
			}
			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				// Replaces the whole unknown field set, unlike mergeUnknownFields below, which
				// combines sets.
				return (Builder) super.setUnknownFields(unknownFields);
			}

			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				// Adds to the existing unknown fields rather than discarding them.
				return (Builder) super.mergeUnknownFields(unknownFields);
			}

		}

		/**
		 * Every has-bit is clear, so this instance fails isInitialized. Merges use it as an
		 * identity marker for "nothing to copy".
		 */
		private static final commHdrs DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new commHdrs();
		}

		public static commHdrs getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Each parse creates a new message through the private parsing constructor. The same
		 * object is returned by parser() and getParserForType().
		 */
		@Deprecated public static final Parser<commHdrs>
				PARSER = new com.google.protobuf.AbstractParser<commHdrs>() {
			@Override
			public commHdrs parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new commHdrs(input, extensionRegistry);
			}
		};

		/**
		 * Gives access to PARSER without touching the deprecated field.
		 */
		public static Parser<commHdrs> parser() {
			return PARSER;
		}

		@Override
		public Parser<commHdrs> getParserForType() {
			return PARSER;
		}

		@Override
		public commHdrs getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	/**
	 * Read-only view shared by sProfile and its Builder, with four string fields each exposed as a
	 * has-check, a String and bytes.
	 */
	public interface sProfileOrBuilder extends
			MessageOrBuilder {

		boolean hasSUserName();
		String getSUserName();
		ByteString
		getSUserNameBytes();

		boolean hasSPresenceStatusMsg();
		String getSPresenceStatusMsg();
		ByteString
		getSPresenceStatusMsgBytes();

		boolean hasSProfilePicId();
		String getSProfilePicId();
		ByteString
		getSProfilePicIdBytes();

		boolean hasSUserId();
		String getSUserId();
		ByteString
		getSUserIdBytes();
	}
	/**
	 * Immutable message with four optional string fields. isInitialized is always true, so build
	 * and parseFrom never reject it for absent fields.
	 */
	public  static final class sProfile extends
			GeneratedMessageV3 implements
			sProfileOrBuilder {
		// Use sProfile.newBuilder() to construct.
		private sProfile(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}
		/**
		 * Defaults for the default instance and for the start of parsing. All has-bits start
		 * clear.
		 */
		private sProfile() {
			sUserName_ = "";
			sPresenceStatusMsg_ = "";
			sProfilePicId_ = "";
			sUserId_ = "";
		}

		@Override
		public final UnknownFieldSet
		getUnknownFields() {
			return this.unknownFields;
		}
		// Reads fields until the end tag; unrecognised tags go to the unknown field set.
		private sProfile(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Begins from the defaults, so fields missing from the input stay at their defaults
			// with has-bits clear.
			this();
			UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default: {
							if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
						// Tag 10 is field 1, length-delimited. A repeated occurrence overwrites
						// the earlier value.
						case 10: {
							ByteString bs = input.readBytes();
							bitField0_ |= 0x00000001;
							sUserName_ = bs;
							break;
						}
						case 18: {
							ByteString bs = input.readBytes();
							bitField0_ |= 0x00000002;
							sPresenceStatusMsg_ = bs;
							break;
						}
						// Tag 26 is field 3 with wire type 2, computed as (3<<3)|2.
						case 26: {
							ByteString bs = input.readBytes();
							bitField0_ |= 0x00000004;
							sProfilePicId_ = bs;
							break;
						}
						// Tag 34 is field 4 with wire type 2, computed as (4<<3)|2.
						case 34: {
							ByteString bs = input.readBytes();
							bitField0_ |= 0x00000008;
							sUserId_ = bs;
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(
						e).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		public static final Descriptors.Descriptor
		getDescriptor() {
			return IamliveCommonMessage.internal_static_com_calbelia_googleproto_sProfile_descriptor;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable
		internalGetFieldAccessorTable() {
			return IamliveCommonMessage.internal_static_com_calbelia_googleproto_sProfile_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							sProfile.class, sProfile.Builder.class);
		}

		/**
		 * One bit per field, from 0x1 for sUserName up to 0x8 for sUserId. A message with all four
		 * set holds 0xF.
		 */
		private int bitField0_;
		public static final int SUSERNAME_FIELD_NUMBER = 1;
		/**
		 * Holds a String or a ByteString. volatile makes the cached conversion visible across
		 * threads.
		 */
		private volatile Object sUserName_;
		public boolean hasSUserName() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		public String getSUserName() {
			final Object ref = sUserName_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				// Decodes the stored bytes. The result is cached only when the bytes are valid
				// UTF-8, so the original bytes are preserved otherwise.
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					sUserName_ = s;
				}
				return s;
			}
		}
		public ByteString
		getSUserNameBytes() {
			final Object ref = sUserName_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				sUserName_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int SPRESENCESTATUSMSG_FIELD_NUMBER = 2;
		private volatile Object sPresenceStatusMsg_;
		public boolean hasSPresenceStatusMsg() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		public String getSPresenceStatusMsg() {
			final Object ref = sPresenceStatusMsg_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					sPresenceStatusMsg_ = s;
				}
				return s;
			}
		}
		public ByteString
		getSPresenceStatusMsgBytes() {
			final Object ref = sPresenceStatusMsg_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				sPresenceStatusMsg_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int SPROFILEPICID_FIELD_NUMBER = 3;
		private volatile Object sProfilePicId_;
		public boolean hasSProfilePicId() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public String getSProfilePicId() {
			final Object ref = sProfilePicId_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					sProfilePicId_ = s;
				}
				return s;
			}
		}
		public ByteString
		getSProfilePicIdBytes() {
			final Object ref = sProfilePicId_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				sProfilePicId_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int SUSERID_FIELD_NUMBER = 4;
		private volatile Object sUserId_;
		public boolean hasSUserId() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		public String getSUserId() {
			final Object ref = sUserId_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					sUserId_ = s;
				}
				return s;
			}
		}
		public ByteString
		getSUserIdBytes() {
			final Object ref = sUserId_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				sUserId_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * No field is required, so the first call simply records 1.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) return true;
			if (isInitialized == 0) return false;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws java.io.IOException {
			// Writes only fields whose has-bits are set, in number order 1 to 4, then the unknown
			// fields.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				GeneratedMessageV3.writeString(output, 1, sUserName_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				GeneratedMessageV3.writeString(output, 2, sPresenceStatusMsg_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				GeneratedMessageV3.writeString(output, 3, sProfilePicId_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				GeneratedMessageV3.writeString(output, 4, sUserId_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// Computed once and reused through memoizedSize, where -1 means not yet computed.
			int size = memoizedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += GeneratedMessageV3.computeStringSize(1, sUserName_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += GeneratedMessageV3.computeStringSize(2, sPresenceStatusMsg_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += GeneratedMessageV3.computeStringSize(3, sProfilePicId_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += GeneratedMessageV3.computeStringSize(4, sUserId_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof sProfile)) {
				return super.equals(obj);
			}
			sProfile other = (sProfile) obj;

			// Fields count as equal when both sides lack them. Values are compared as decoded
			// Strings.
			boolean result = true;
			result = result && (hasSUserName() == other.hasSUserName());
			if (hasSUserName()) {
				result = result && getSUserName()
						.equals(other.getSUserName());
			}
			result = result && (hasSPresenceStatusMsg() == other.hasSPresenceStatusMsg());
			if (hasSPresenceStatusMsg()) {
				result = result && getSPresenceStatusMsg()
						.equals(other.getSPresenceStatusMsg());
			}
			result = result && (hasSProfilePicId() == other.hasSProfilePicId());
			if (hasSProfilePicId()) {
				result = result && getSProfilePicId()
						.equals(other.getSProfilePicId());
			}
			result = result && (hasSUserId() == other.hasSUserId());
			if (hasSUserId()) {
				result = result && getSUserId()
						.equals(other.getSUserId());
			}
			result = result && unknownFields.equals(other.unknownFields);
			return result;
		}

		@Override
		public int hashCode() {
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			// For example, with only sUserName s set, the hash is
			// 29*(53*(37*(779+d)+1)+s.hashCode())+u.
			int hash = 41;
			hash = (19 * hash) + getDescriptorForType().hashCode();
			if (hasSUserName()) {
				hash = (37 * hash) + 1;
				hash = (53 * hash) + getSUserName().hashCode();
			}
			if (hasSPresenceStatusMsg()) {
				hash = (37 * hash) + 2;
				hash = (53 * hash) + getSPresenceStatusMsg().hashCode();
			}
			if (hasSProfilePicId()) {
				hash = (37 * hash) + 3;
				hash = (53 * hash) + getSProfilePicId().hashCode();
			}
			if (hasSUserId()) {
				hash = (37 * hash) + 4;
				hash = (53 * hash) + getSUserId().hashCode();
			}
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * With no required fields, this fails only on malformed input.
		 */
		public static sProfile parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static sProfile parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static sProfile parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static sProfile parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static sProfile parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static sProfile parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Length-prefixed read that allows consecutive messages on one stream. It returns null at
		 * end of stream.
		 */
		public static sProfile parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}
		public static sProfile parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static sProfile parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static sProfile parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		public static Builder newBuilder(sProfile prototype) {
			// Copies only the prototype's set fields into an empty builder.
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			return this == DEFAULT_INSTANCE
					? new Builder() : new Builder().mergeFrom(this);
		}

		@Override
		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Mutable counterpart of sProfile, with its own has-bits and field slots.
		 */
		public  static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				sProfileOrBuilder {
			public static final Descriptors.Descriptor
			getDescriptor() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_sProfile_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable
			internalGetFieldAccessorTable() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_sProfile_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								sProfile.class, sProfile.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessageV3.alwaysUseFieldBuilders) {
				}
			}
			@Override
			public Builder clear() {
				// Clears unknown fields through the superclass, then resets each field and its
				// bit.
				super.clear();
				sUserName_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				sPresenceStatusMsg_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				sProfilePicId_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				sUserId_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				return this;
			}

			@Override
			public Descriptors.Descriptor
			getDescriptorForType() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_sProfile_descriptor;
			}

			@Override
			public sProfile getDefaultInstanceForType() {
				return sProfile.getDefaultInstance();
			}

			/**
			 * Never throws for missing fields, because isInitialized always returns true here.
			 */
			@Override
			public sProfile build() {
				sProfile result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public sProfile buildPartial() {
				// Values are copied unconditionally. Has-bits are copied only when set, so unset
				// fields stay absent in the result.
				sProfile result = new sProfile(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.sUserName_ = sUserName_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.sPresenceStatusMsg_ = sPresenceStatusMsg_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.sProfilePicId_ = sProfilePicId_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.sUserId_ = sUserId_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder clone() {
				return (Builder) super.clone();
			}
			@Override
			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.setField(field, value);
			}
			@Override
			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return (Builder) super.clearField(field);
			}
			@Override
			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return (Builder) super.clearOneof(oneof);
			}
			@Override
			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return (Builder) super.setRepeatedField(field, index, value);
			}
			@Override
			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.addRepeatedField(field, value);
			}
			@Override
			public Builder mergeFrom(com.google.protobuf.Message other) {
				if (other instanceof sProfile) {
					return mergeFrom((sProfile)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set fields in other override; unset ones leave the builder's values. For example, a
			 * builder holding sUserName merged with a message holding only sUserId keeps sUserName
			 * and gains sUserId.
			 */
			public Builder mergeFrom(sProfile other) {
				if (other == sProfile.getDefaultInstance()) return this;
				if (other.hasSUserName()) {
					bitField0_ |= 0x00000001;
					sUserName_ = other.sUserName_;
					onChanged();
				}
				if (other.hasSPresenceStatusMsg()) {
					bitField0_ |= 0x00000002;
					sPresenceStatusMsg_ = other.sPresenceStatusMsg_;
					onChanged();
				}
				if (other.hasSProfilePicId()) {
					bitField0_ |= 0x00000004;
					sProfilePicId_ = other.sProfilePicId_;
					onChanged();
				}
				if (other.hasSUserId()) {
					bitField0_ |= 0x00000008;
					sUserId_ = other.sUserId_;
					onChanged();
				}
				this.mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			/**
			 * No required fields, so any builder state is buildable.
			 */
			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				// Recovers the partial message on failure and merges it in the finally block
				// before the exception propagates.
				sProfile parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (sProfile) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			private int bitField0_;

			/**
			 * Builder slot, starting at the default and holding a String or a ByteString.
			 */
			private Object sUserName_ = "";
			public boolean hasSUserName() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			public String getSUserName() {
				final Object ref = sUserName_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						sUserName_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getSUserNameBytes() {
				final Object ref = sUserName_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					sUserName_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			/**
			 * Rejects null. Otherwise it marks field 1 present and stores the String.
			 */
			public Builder setSUserName(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				sUserName_ = value;
				onChanged();
				return this;
			}
			public Builder clearSUserName() {
				bitField0_ = (bitField0_ & ~0x00000001);
				sUserName_ = getDefaultInstance().getSUserName();
				onChanged();
				return this;
			}
			/**
			 * Stores raw bytes, which are decoded only when read as a String.
			 */
			public Builder setSUserNameBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				sUserName_ = value;
				onChanged();
				return this;
			}

			private Object sPresenceStatusMsg_ = "";
			public boolean hasSPresenceStatusMsg() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			public String getSPresenceStatusMsg() {
				final Object ref = sPresenceStatusMsg_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						sPresenceStatusMsg_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getSPresenceStatusMsgBytes() {
				final Object ref = sPresenceStatusMsg_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					sPresenceStatusMsg_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			public Builder setSPresenceStatusMsg(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				sPresenceStatusMsg_ = value;
				onChanged();
				return this;
			}
			public Builder clearSPresenceStatusMsg() {
				bitField0_ = (bitField0_ & ~0x00000002);
				sPresenceStatusMsg_ = getDefaultInstance().getSPresenceStatusMsg();
				onChanged();
				return this;
			}
			public Builder setSPresenceStatusMsgBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				sPresenceStatusMsg_ = value;
				onChanged();
				return this;
			}

			private Object sProfilePicId_ = "";
			public boolean hasSProfilePicId() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			public String getSProfilePicId() {
				final Object ref = sProfilePicId_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						sProfilePicId_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getSProfilePicIdBytes() {
				final Object ref = sProfilePicId_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					sProfilePicId_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			public Builder setSProfilePicId(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				sProfilePicId_ = value;
				onChanged();
				return this;
			}
			public Builder clearSProfilePicId() {
				bitField0_ = (bitField0_ & ~0x00000004);
				sProfilePicId_ = getDefaultInstance().getSProfilePicId();
				onChanged();
				return this;
			}
			public Builder setSProfilePicIdBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				sProfilePicId_ = value;
				onChanged();
				return this;
			}

			private Object sUserId_ = "";
			public boolean hasSUserId() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}
			public String getSUserId() {
				final Object ref = sUserId_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						sUserId_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getSUserIdBytes() {
				final Object ref = sUserId_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					sUserId_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			public Builder setSUserId(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				sUserId_ = value;
				onChanged();
				return this;
			}
			/**
			 * Clears bit 0x8 and restores the default instance's value.
			 */
			public Builder clearSUserId() {
				bitField0_ = (bitField0_ & ~0x00000008);
				sUserId_ = getDefaultInstance().getSUserId();
				onChanged();
				return this;
			}
			public Builder setSUserIdBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				sUserId_ = value;
				onChanged();
				return this;
			}
			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				return (Builder) super.setUnknownFields(unknownFields);
			}

			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return (Builder) super.mergeUnknownFields(unknownFields);
			}

		}

		/**
		 * All fields are absent. isInitialized is still true because nothing is required.
		 */
		private static final sProfile DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new sProfile();
		}

		public static sProfile getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Parses through the private stream constructor. It is also returned by parser() and
		 * getParserForType().
		 */
		@Deprecated public static final Parser<sProfile>
				PARSER = new com.google.protobuf.AbstractParser<sProfile>() {
			@Override
			public sProfile parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new sProfile(input, extensionRegistry);
			}
		};

		public static Parser<sProfile> parser() {
			return PARSER;
		}

		@Override
		public Parser<sProfile> getParserForType() {
			return PARSER;
		}

		@Override
		public sProfile getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	/**
	 * Read-only view shared by userControls and its Builder. The enum fields are read as
	 * controlOptions constants.
	 */
	public interface userControlsOrBuilder extends
			MessageOrBuilder {

		boolean hasEPresenceControl();
		controlOptions getEPresenceControl();

		boolean hasELastSeenControl();
		controlOptions getELastSeenControl();

		boolean hasETypingControl();
		controlOptions getETypingControl();

		boolean hasBReadReceipts();
		boolean getBReadReceipts();
	}
	/**
	 * Three controlOptions fields stored as raw ints plus one boolean, all optional.
	 */
	public  static final class userControls extends
			GeneratedMessageV3 implements
			userControlsOrBuilder {
		// Use userControls.newBuilder() to construct.
		private userControls(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}
		/**
		 * Enum slots start at 0, which the getters map to E_CONTROL_OPTIONS_EVERYONE.
		 */
		private userControls() {
			ePresenceControl_ = 0;
			eLastSeenControl_ = 0;
			eTypingControl_ = 0;
			bReadReceipts_ = false;
		}

		@Override
		public final UnknownFieldSet
		getUnknownFields() {
			return this.unknownFields;
		}
		// Reads fields until the end tag; unknown enum numbers and tags go to the unknown field set.
		private userControls(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Starts from the defaults. Enum numbers without a constant are diverted to unknown
			// fields, not stored.
			this();
			UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default: {
							if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
						// Tag 8 is field 1 as a varint. For example, raw 7 has no controlOptions
						// constant, so it is kept as unknown varint field 1 with the has-bit
						// clear, yet writeTo still emits it.
						case 8: {
							int rawValue = input.readEnum();
							controlOptions value = controlOptions.valueOf(rawValue);
							if (value == null) {
								unknownFields.mergeVarintField(1, rawValue);
							} else {
								bitField0_ |= 0x00000001;
								ePresenceControl_ = rawValue;
							}
							break;
						}
						// Tag 16 is field 2 as a varint, computed as (2<<3)|0. An unmatched number
						// goes to unknown field 2.
						case 16: {
							int rawValue = input.readEnum();
							controlOptions value = controlOptions.valueOf(rawValue);
							if (value == null) {
								unknownFields.mergeVarintField(2, rawValue);
							} else {
								bitField0_ |= 0x00000002;
								eLastSeenControl_ = rawValue;
							}
							break;
						}
						// Tag 24 is field 3 as a varint. It follows the same known-or-unknown
						// routing as fields 1 and 2.
						case 24: {
							int rawValue = input.readEnum();
							controlOptions value = controlOptions.valueOf(rawValue);
							if (value == null) {
								unknownFields.mergeVarintField(3, rawValue);
							} else {
								bitField0_ |= 0x00000004;
								eTypingControl_ = rawValue;
							}
							break;
						}
						// Tag 32 is field 4 as a varint, computed as (4<<3)|0, and is read as a
						// boolean.
						case 32: {
							bitField0_ |= 0x00000008;
							bReadReceipts_ = input.readBool();
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new InvalidProtocolBufferException(
						e).setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure, so the unfinished message attached to an
				// exception also has its unknown fields.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		public static final Descriptors.Descriptor
		getDescriptor() {
			return IamliveCommonMessage.internal_static_com_calbelia_googleproto_userControls_descriptor;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable
		internalGetFieldAccessorTable() {
			return IamliveCommonMessage.internal_static_com_calbelia_googleproto_userControls_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							userControls.class, userControls.Builder.class);
		}

		/**
		 * Has-bits from 0x1 for ePresenceControl to 0x8 for bReadReceipts.
		 */
		private int bitField0_;
		public static final int EPRESENCECONTROL_FIELD_NUMBER = 1;
		/**
		 * The enum field holds the raw number, not the constant. Parsing only stores numbers that
		 * forNumber recognises.
		 */
		private int ePresenceControl_;
		public boolean hasEPresenceControl() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		/**
		 * Maps the raw number to a constant. An unset field holds 0, which gives
		 * E_CONTROL_OPTIONS_EVERYONE, and any number without a constant falls back to the same
		 * constant.
		 */
		public controlOptions getEPresenceControl() {
			controlOptions result = controlOptions.valueOf(ePresenceControl_);
			return result == null ? controlOptions.E_CONTROL_OPTIONS_EVERYONE : result;
		}

		public static final int ELASTSEENCONTROL_FIELD_NUMBER = 2;
		private int eLastSeenControl_;
		public boolean hasELastSeenControl() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		public controlOptions getELastSeenControl() {
			controlOptions result = controlOptions.valueOf(eLastSeenControl_);
			return result == null ? controlOptions.E_CONTROL_OPTIONS_EVERYONE : result;
		}

		public static final int ETYPINGCONTROL_FIELD_NUMBER = 3;
		private int eTypingControl_;
		public boolean hasETypingControl() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		public controlOptions getETypingControl() {
			controlOptions result = controlOptions.valueOf(eTypingControl_);
			return result == null ? controlOptions.E_CONTROL_OPTIONS_EVERYONE : result;
		}

		public static final int BREADRECEIPTS_FIELD_NUMBER = 4;
		/**
		 * Has-bit 0x8 tells an explicit false apart from an unset field.
		 */
		private boolean bReadReceipts_;
		public boolean hasBReadReceipts() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		public boolean getBReadReceipts() {
			return bReadReceipts_;
		}

		/**
		 * Nothing is required, so the first call records 1.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) return true;
			if (isInitialized == 0) return false;

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws java.io.IOException {
			// writeEnum writes the raw int as a varint under field 1.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeEnum(1, ePresenceControl_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeEnum(2, eLastSeenControl_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeEnum(3, eTypingControl_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBool(4, bReadReceipts_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// Enum fields are sized from their raw ints, and the boolean from computeBoolSize.
			int size = memoizedSize;
			if (size != -1) return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeEnumSize(1, ePresenceControl_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeEnumSize(2, eLastSeenControl_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeEnumSize(3, eTypingControl_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeBoolSize(4, bReadReceipts_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof userControls)) {
				return super.equals(obj);
			}
			userControls other = (userControls) obj;

			// Enum fields are compared by raw number rather than by constant.
			boolean result = true;
			result = result && (hasEPresenceControl() == other.hasEPresenceControl());
			if (hasEPresenceControl()) {
				result = result && ePresenceControl_ == other.ePresenceControl_;
			}
			result = result && (hasELastSeenControl() == other.hasELastSeenControl());
			if (hasELastSeenControl()) {
				result = result && eLastSeenControl_ == other.eLastSeenControl_;
			}
			result = result && (hasETypingControl() == other.hasETypingControl());
			if (hasETypingControl()) {
				result = result && eTypingControl_ == other.eTypingControl_;
			}
			result = result && (hasBReadReceipts() == other.hasBReadReceipts());
			if (hasBReadReceipts()) {
				result = result && (getBReadReceipts()
						== other.getBReadReceipts());
			}
			result = result && unknownFields.equals(other.unknownFields);
			return result;
		}

		@Override
		public int hashCode() {
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			// Raw enum numbers are added directly. For example, with only ePresenceControl set to
			// 2, the hash is 29*(53*(37*(779+d)+1)+2)+u.
			int hash = 41;
			hash = (19 * hash) + getDescriptorForType().hashCode();
			if (hasEPresenceControl()) {
				hash = (37 * hash) + 1;
				hash = (53 * hash) + ePresenceControl_;
			}
			if (hasELastSeenControl()) {
				hash = (37 * hash) + 2;
				hash = (53 * hash) + eLastSeenControl_;
			}
			if (hasETypingControl()) {
				hash = (37 * hash) + 3;
				hash = (53 * hash) + eTypingControl_;
			}
			if (hasBReadReceipts()) {
				hash = (37 * hash) + 4;
				// hashBoolean gives fixed values, 1231 for true and 1237 for false.
				hash = (53 * hash) + Internal.hashBoolean(
						getBReadReceipts());
			}
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * Fails only on malformed input. Unrecognised enum numbers are kept, not rejected.
		 */
		public static userControls parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static userControls parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static userControls parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static userControls parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static userControls parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static userControls parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Reads a length prefix before the message body, and returns null at end of stream.
		 */
		public static userControls parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}
		public static userControls parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static userControls parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static userControls parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		public static Builder newBuilder(userControls prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			// The default instance yields a bare builder. Any other instance is copied in through
			// mergeFrom.
			return this == DEFAULT_INSTANCE
					? new Builder() : new Builder().mergeFrom(this);
		}

		@Override
		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Mutable counterpart that stores enum fields as raw ints, like the message does.
		 */
		public  static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				userControlsOrBuilder {
			public static final Descriptors.Descriptor
			getDescriptor() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_userControls_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable
			internalGetFieldAccessorTable() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_userControls_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								userControls.class, userControls.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessageV3.alwaysUseFieldBuilders) {
				}
			}
			@Override
			public Builder clear() {
				// The superclass clears unknown fields. Enum slots return to 0 and the boolean to
				// false, each with its bit cleared.
				super.clear();
				ePresenceControl_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				eLastSeenControl_ = 0;
				bitField0_ = (bitField0_ & ~0x00000002);
				eTypingControl_ = 0;
				bitField0_ = (bitField0_ & ~0x00000004);
				bReadReceipts_ = false;
				bitField0_ = (bitField0_ & ~0x00000008);
				return this;
			}

			@Override
			public Descriptors.Descriptor
			getDescriptorForType() {
				return IamliveCommonMessage.internal_static_com_calbelia_googleproto_userControls_descriptor;
			}

			@Override
			public userControls getDefaultInstanceForType() {
				return userControls.getDefaultInstance();
			}

			@Override
			public userControls build() {
				// Never throws for missing fields, because this type has no required fields.
				userControls result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public userControls buildPartial() {
				// Copies raw ints and the boolean, then only the set has-bits.
				userControls result = new userControls(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.ePresenceControl_ = ePresenceControl_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.eLastSeenControl_ = eLastSeenControl_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.eTypingControl_ = eTypingControl_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.bReadReceipts_ = bReadReceipts_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder clone() {
				return (Builder) super.clone();
			}
			@Override
			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.setField(field, value);
			}
			@Override
			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return (Builder) super.clearField(field);
			}
			@Override
			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return (Builder) super.clearOneof(oneof);
			}
			@Override
			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return (Builder) super.setRepeatedField(field, index, value);
			}
			@Override
			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return (Builder) super.addRepeatedField(field, value);
			}
			@Override
			public Builder mergeFrom(com.google.protobuf.Message other) {
				// Messages of this type use the typed merge. Anything else uses the superclass's
				// descriptor-based merge.
				if (other instanceof userControls) {
					return mergeFrom((userControls)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Goes through the setters, which convert the constant back to its number with
			 * getNumber. Only other's set fields are copied.
			 */
			public Builder mergeFrom(userControls other) {
				if (other == userControls.getDefaultInstance()) return this;
				if (other.hasEPresenceControl()) {
					setEPresenceControl(other.getEPresenceControl());
				}
				if (other.hasELastSeenControl()) {
					setELastSeenControl(other.getELastSeenControl());
				}
				if (other.hasETypingControl()) {
					setETypingControl(other.getETypingControl());
				}
				if (other.hasBReadReceipts()) {
					setBReadReceipts(other.getBReadReceipts());
				}
				this.mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				userControls parsedMessage = null;
				try {
					// Parses without a required-field check. On failure, the partial result is
					// still merged in the finally block.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// Recovers whatever was read before the error so it can be merged.
					parsedMessage = (userControls) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			private int bitField0_;

			/**
			 * Raw number slot in the builder. 0 corresponds to E_CONTROL_OPTIONS_EVERYONE.
			 */
			private int ePresenceControl_ = 0;
			public boolean hasEPresenceControl() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			public controlOptions getEPresenceControl() {
				controlOptions result = controlOptions.valueOf(ePresenceControl_);
				return result == null ? controlOptions.E_CONTROL_OPTIONS_EVERYONE : result;
			}
			/**
			 * Rejects null and stores the constant's number, so the builder only ever holds
			 * numbers that have constants.
			 */
			public Builder setEPresenceControl(controlOptions value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				ePresenceControl_ = value.getNumber();
				onChanged();
				return this;
			}
			/**
			 * Resets the slot to 0 and clears the bit, so the field is omitted on output.
			 */
			public Builder clearEPresenceControl() {
				bitField0_ = (bitField0_ & ~0x00000001);
				ePresenceControl_ = 0;
				onChanged();
				return this;
			}

			private int eLastSeenControl_ = 0;
			public boolean hasELastSeenControl() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			public controlOptions getELastSeenControl() {
				controlOptions result = controlOptions.valueOf(eLastSeenControl_);
				return result == null ? controlOptions.E_CONTROL_OPTIONS_EVERYONE : result;
			}
			public Builder setELastSeenControl(controlOptions value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				eLastSeenControl_ = value.getNumber();
				onChanged();
				return this;
			}
			public Builder clearELastSeenControl() {
				bitField0_ = (bitField0_ & ~0x00000002);
				eLastSeenControl_ = 0;
				onChanged();
				return this;
			}

			private int eTypingControl_ = 0;
			public boolean hasETypingControl() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			public controlOptions getETypingControl() {
				controlOptions result = controlOptions.valueOf(eTypingControl_);
				return result == null ? controlOptions.E_CONTROL_OPTIONS_EVERYONE : result;
			}
			public Builder setETypingControl(controlOptions value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				eTypingControl_ = value.getNumber();
				onChanged();
				return this;
			}
			public Builder clearETypingControl() {
				bitField0_ = (bitField0_ & ~0x00000004);
				eTypingControl_ = 0;
				onChanged();
				return this;
			}

			private boolean bReadReceipts_ ;
			public boolean hasBReadReceipts() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}
			public boolean getBReadReceipts() {
				return bReadReceipts_;
			}
			/**
			 * Setting false still sets the has-bit, so an explicit false is serialized, unlike a
			 * cleared field.
			 */
			public Builder setBReadReceipts(boolean value) {
				bitField0_ |= 0x00000008;
				bReadReceipts_ = value;
				onChanged();
				return this;
			}
			/**
			 * Clears the bit and resets the value to false.
			 */
			public Builder clearBReadReceipts() {
				bitField0_ = (bitField0_ & ~0x00000008);
				bReadReceipts_ = false;
				onChanged();
				return this;
			}
			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				return (Builder) super.setUnknownFields(unknownFields);
			}

			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return (Builder) super.mergeUnknownFields(unknownFields);
			}

		}

		/**
		 * Has no fields set, and passes isInitialized because nothing is required.
		 */
		private static final userControls DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new userControls();
		}

		public static userControls getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Each parse constructs a new message through the private stream constructor.
		 */
		@Deprecated public static final Parser<userControls>
				PARSER = new com.google.protobuf.AbstractParser<userControls>() {
			@Override
			public userControls parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new userControls(input, extensionRegistry);
			}
		};

		public static Parser<userControls> parser() {
			return PARSER;
		}

		@Override
		public Parser<userControls> getParserForType() {
			return PARSER;
		}

		@Override
		public userControls getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	/**
	 * Assigned once in the static block below. The nested types reach them through their
	 * getDescriptor and internalGetFieldAccessorTable methods.
	 */
	private static final Descriptors.Descriptor
			internal_static_com_calbelia_googleproto_commHdrs_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable
			internal_static_com_calbelia_googleproto_commHdrs_fieldAccessorTable;
	private static final Descriptors.Descriptor
			internal_static_com_calbelia_googleproto_sProfile_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable
			internal_static_com_calbelia_googleproto_sProfile_fieldAccessorTable;
	private static final Descriptors.Descriptor
			internal_static_com_calbelia_googleproto_userControls_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable
			internal_static_com_calbelia_googleproto_userControls_fieldAccessorTable;

	/**
	 * Returns the file descriptor that the assigner stored during class initialization. The enum
	 * and message descriptors are all looked up from it.
	 */
	public static Descriptors.FileDescriptor
	getDescriptor() {
		return descriptor;
	}
	/**
	 * Left non-final because it is assigned from inside the assigner callback, not by a direct
	 * initializer.
	 */
	private static Descriptors.FileDescriptor
			descriptor;
	// Builds the file descriptor, then the message descriptors and their field accessor tables.
	static {
		// Serialized file descriptor split across several string constants, which the runtime
		// joins before parsing. Every enum and message descriptor lookup in this class depends on
		// its contents.
		String[] descriptorData = {
				"\n\032IamliveCommonMessage.proto\022\030com.calbel" +
				"ia.googleproto\"A\n\010commHdrs\022\016\n\006sMobNu\030\001 \002" +
				"(\t\022\021\n\tsClientId\030\002 \002(\t\022\022\n\nullTransId\030\003 \002(" +
				"\004\"a\n\010sProfile\022\021\n\tsUserName\030\001 \001(\t\022\032\n\022sPre" +
				"senceStatusMsg\030\002 \001(\t\022\025\n\rsProfilePicId\030\003 " +
				"\001(\t\022\017\n\007sUserId\030\004 \001(\t\"\357\001\n\014userControls\022B\n" +
				"\020ePresenceControl\030\001 \001(\0162(.com.calbelia.g" +
				"oogleproto.controlOptions\022B\n\020eLastSeenCo" +
				"ntrol\030\002 \001(\0162(.com.calbelia.googleproto.c" +
				"ontrolOptions\022@\n\016eTypingControl\030\003 \001(\0162(." +
				"com.calbelia.googleproto.controlOptions\022",
				"\025\n\rbReadReceipts\030\004 \001(\010*\300\007\n\010retCodes\022\031\n\025E" +
				"_UNKNOWN_RETURN_CODE\020\000\022\014\n\010E_200_OK\020\001\022\014\n\010" +
				"E_202_OK\020\002\022\026\n\022E_401_UNAUTHORIZED\020\003\022\024\n\020E_" +
				"409_NOTALLOWED\020\004\022\025\n\021E_500_INTERNALERR\020\005\022" +
				"\036\n\032E_204_RESENDACTIVATIONCODE\020\006\022\023\n\017E_403" +
				"_FORBIDDEN\020\007\022\031\n\025E_701_INACTIVE_OPCODE\020\010\022" +
				"\026\n\022E_702_WRONG_OPCODE\020\t\022\030\n\024E_703_LIMIT_E" +
				"XCEEDED\020\n\022\037\n\033E_499_USER_ALREADY_ATTACHED" +
				"\020\013\022\030\n\024E_800_INVALID_APP_ID\020\014\022\037\n\033E_801_WR" +
				"ONG_APP_CREDENTIALS\020\r\022\035\n\031E_802_APP_ALREA" +
				"DY_CREATED\020\016\022\032\n\026E_803_USER_DEACTIVATED\020\017",
				"\022\035\n\031E_309_ANSWERED_ELSE_WHERE\020\020\022#\n\037E_310" +
				"_PREVIOUS_CALL_IN_PROGRESS\020\021\022!\n\035E_100020" +
				"_INSUFFICIENT_BALANCE\020\022\022\030\n\024E_100021_OTP_" +
				"EXPIRED\020\023\022\026\n\022E_100022_WRONG_OTP\020\024\022#\n\037E_1" +
				"00023_INVALID_REQUIRED_FIELD\020\025\022\036\n\032E_1000" +
				"24_NEW_OTP_GENERATED\020\026\022\034\n\030E_100025_SEND_" +
				"SMS_FAILED\020\027\022\032\n\026E_100026_MDB_CONN_FAIL\020\030" +
				"\022 \n\034E_100027_MDB_GET_CREDIT_FAIL\020\031\022&\n\"E_" +
				"100028_CDB_GET_APP_USER_CNT_FAIL\020\032\022\"\n\036E_" +
				"100029_GET_PRO_COST_API_FAIL\020\033\022#\n\037E_1000" +
				"30_DEDUCT_CREDIT_API_FAIL\020\034\022#\n\037E_100031_",
				"MDB_UPDATE_CREDIT_FAIL\020\035\022\035\n\031E_100032_HIS" +
				"TORY_DISABLED\020\036\022\022\n\016E_402_NOCREDIT\020\037\022\034\n\030E" +
				"_100033_MDB_INSERT_FAIL\020 *\314\001\n\tprotoType\022" +
				"\025\n\021E_CLIENT_MESSAGES\020\000\022\025\n\021E_SERVER_MESSA" +
				"GES\020\001\022 \n\034E_MEDICAL_EXTENSION_MESSAGES\020\002\022" +
				"\"\n\036E_STREAMING_EXTENSION_MESSAGES\020\003\022#\n\037E" +
				"_CONFERENCE_EXTENSION_MESSAGES\020\004\022&\n\"E_CO" +
				"NFERENCE_SERVER_JANUS_MESSAGES\020\005*Q\n\rsend" +
				"Direction\022\034\n\030E_UNKNOWN_SEND_DIRECTION\020\000\022" +
				"\017\n\013E_TO_SERVER\020\001\022\021\n\rE_FROM_SERVER\020\002*q\n\016c" +
				"ontrolOptions\022\036\n\032E_CONTROL_OPTIONS_EVERY",
				"ONE\020\000\022!\n\035E_CONTROL_OPTIONS_MY_CONTACTS\020\001" +
				"\022\034\n\030E_CONTROL_OPTIONS_NOBODY\020\002*3\n\010muteTy" +
				"pe\022\r\n\tE_INVALID\020\000\022\n\n\006E_MUTE\020\001\022\014\n\010E_UNMUT" +
				"E\020\002*H\n\nmuteAction\022\n\n\006E_NONE\020\000\022\n\n\006E_CALL\020" +
				"\001\022\n\n\006E_CHAT\020\002\022\013\n\007E_GROUP\020\003\022\t\n\005E_ALL\020\004B0\n" +
				"\030com.calbelia.googleprotoB\024IamliveCommon" +
				"Message"
		};
		// Receives the built root descriptor and stores it in descriptor. Returning null means no
		// extension registry is supplied.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
					@Override
					public ExtensionRegistry assignDescriptors(
							Descriptors.FileDescriptor root) {
						descriptor = root;
						return null;
					}
				};
		// The empty array passes no dependency descriptors, so the descriptor is built from this
		// data alone.
		Descriptors.FileDescriptor
				.internalBuildGeneratedFileFrom(descriptorData,
						new Descriptors.FileDescriptor[] {
						}, assigner);
		// Message type 0. The order must match the message types in the descriptor data.
		internal_static_com_calbelia_googleproto_commHdrs_descriptor =
				getDescriptor().getMessageTypes().get(0);
		// The names in this array must match the suffixes of the has- and get-methods on commHdrs
		// and its Builder, listed in field-number order.
		internal_static_com_calbelia_googleproto_commHdrs_fieldAccessorTable = new
				GeneratedMessageV3.FieldAccessorTable(
				internal_static_com_calbelia_googleproto_commHdrs_descriptor,
				new String[] { "SMobNu", "SClientId", "UllTransId", });
		internal_static_com_calbelia_googleproto_sProfile_descriptor =
				getDescriptor().getMessageTypes().get(1);
		// Message type 1, with four accessor names in field order.
		internal_static_com_calbelia_googleproto_sProfile_fieldAccessorTable = new
				GeneratedMessageV3.FieldAccessorTable(
				internal_static_com_calbelia_googleproto_sProfile_descriptor,
				new String[] { "SUserName", "SPresenceStatusMsg", "SProfilePicId", "SUserId", });
		internal_static_com_calbelia_googleproto_userControls_descriptor =
				getDescriptor().getMessageTypes().get(2);
		// Message type 2. The names resolve to the enum and boolean accessors defined on
		// userControls and its Builder.
		internal_static_com_calbelia_googleproto_userControls_fieldAccessorTable = new
				GeneratedMessageV3.FieldAccessorTable(
				internal_static_com_calbelia_googleproto_userControls_descriptor,
				new String[] { "EPresenceControl", "ELastSeenControl", "ETypingControl", "BReadReceipts", });
	}

}

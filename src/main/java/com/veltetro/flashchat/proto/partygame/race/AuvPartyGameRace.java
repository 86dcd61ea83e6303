/*
 * Defines the wire messages of a race party game on the protocol buffers runtime. There is a
 * player record, a party state push that holds a list of those records with a state number and two
 * counters, four messages that each carry a party id and a player id (one adds a level and a
 * progress value), a message that pairs a party id with an error code, and the enum of race
 * states. Each message is immutable: it is built through its nested Builder, parsed by a static
 * PARSER that calls a private stream constructor, and written by writeTo, which leaves out any
 * field holding zero. The outer class's static block builds one file descriptor from a serialized
 * string and gives each message its descriptor and reflective accessor table by position. Unknown
 * fields met while parsing are skipped and not kept, and nested player records are read through
 * RacePlayer's own parser.
 */
package com.veltetro.flashchat.proto.partygame.race;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder for the seven message classes, their read-only interfaces and the state enum; it
 * also keeps the descriptor and accessor-table statics that each nested type reads in
 * getDescriptor and internalGetFieldAccessorTable, so touching any of those triggers the static
 * block at the bottom.
 */
public final class AuvPartyGameRace {

  /**
   * Read-only view shared by RacePlayer and RacePlayer.Builder, so code that only reads a player's
   * six values can take either a finished message or a builder that is still being filled.
   */
  public interface RacePlayerOrBuilder
      extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RacePlayer)
      MessageOrBuilder {

    /**
     * <code>uint64 id = 1;</code>
     * @return The id.
     */
    long getId();

    /**
     * <code>uint32 progress = 2;</code>
     * @return The progress.
     */
    int getProgress();

    /**
     * <code>uint32 score = 3;</code>
     * @return The score.
     */
    int getScore();

    /**
     * <code>uint32 rank = 4;</code>
     * @return The rank.
     */
    int getRank();

    /**
     * <code>uint32 accel_level = 5;</code>
     * @return The accelLevel.
     */
    int getAccelLevel();

    /**
     * <code>bool ready = 6;</code>
     * @return The ready.
     */
    boolean getReady();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RacePlayer}
   */
  public  static final class RacePlayer extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RacePlayer)
      RacePlayerOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RacePlayer.newBuilder() to construct.
    private RacePlayer(GeneratedMessageV3.Builder<?> builder) {
      // Reached from Builder.buildPartial, which copies the six field values onto the new object
      // right after this call returns; nothing else is set here.
      super(builder);
    }
    /**
     * Sets every field to its proto3 zero value; DEFAULT_INSTANCE is made with this, and the
     * stream constructor calls it first so any field absent from the input stays zero.
     */
    private RacePlayer() {
      id_ = 0L;
      progress_ = 0;
      score_ = 0;
      rank_ = 0;
      accelLevel_ = 0;
      ready_ = false;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Returns the shared empty set rather than anything read from the wire, so fields the parser
      // skipped are not visible through this message and are not written back out by writeTo.
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses one RacePlayer tag by tag until the end marker; fields may arrive in any order, and a
     * repeated tag simply overwrites the earlier value, so the last occurrence of a field wins.
     */
    private RacePlayer(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          // readTag yields 0 once the input, or the length-limited range of an enclosing nested
          // record, is used up, which is how the loop learns it is done.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 8 is field 1 shifted left three bits with wire type 0 (varint): 1 << 3 | 0 = 8;
            // the unsigned 64-bit value lands in a signed long, so ids above Long.MAX_VALUE read
            // back negative.
            case 8: {

              id_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0, the varint form of field 2; readUInt32 keeps the raw 32 bits, so a
            // wire value of 4294967295 reads back as -1.
            case 16: {

              progress_ = input.readUInt32();
              break;
            }
            // 24 = 3 << 3 | 0 for score; a score sent with any other wire type produces a
            // different tag, falls to the default branch and is skipped, leaving the field 0.
            case 24: {

              score_ = input.readUInt32();
              break;
            }
            // 32 = 4 << 3 | 0 carries rank.
            case 32: {

              rank_ = input.readUInt32();
              break;
            }
            // 40 = 5 << 3 | 0 carries accel_level; RaceAccelerateReq keeps a field of the same
            // name at number 3, so bytes of one message read with the other's parser land in
            // different fields.
            case 40: {

              accelLevel_ = input.readUInt32();
              break;
            }
            // 48 = 6 << 3 | 0; readBool treats any nonzero varint as true, so a sender writing 2
            // still yields ready = true.
            case 48: {

              ready_ = input.readBool();
              break;
            }
            // Any other tag, including a known field number sent with an unexpected wire type, is
            // skipped; skipField returns false only for an end-group tag, which also ends the
            // loop.
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled object to the exception, so a caller such as
        // Builder.mergeFrom(CodedInputStream) can still take the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are wrapped, so callers of the parser deal with a single exception
        // type that still carries the partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so an object handed out with an exception is
        // finished in the same way as a normal result.
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // The static descriptor is filled by the outer class's static block; reaching it through
      // this call runs that block first if it has not run yet.
      return AuvPartyGameRace.racePlayerDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the accessor table to the message and builder classes on first use; reflective calls
      // such as Builder.setField and getField by descriptor go through this table.
      return AuvPartyGameRace.racePlayerFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.Builder.class);
    }

    /**
     * Field numbers are public for callers and are mixed into hashCode; each one must agree with
     * the tag handled in the stream constructor and the number passed in writeTo.
     */
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds a uint64 in a signed long; Long.compareUnsigned and Long.toUnsignedString give correct
     * results when values can exceed 2^63 - 1, plain comparison does not.
     */
    private long id_;
    /**
     * <code>uint64 id = 1;</code>
     * @return The id.
     */
    @Override
    public long getId() {
      return id_;
    }

    public static final int PROGRESS_FIELD_NUMBER = 2;
    /**
     * uint32 fields such as this one live in a signed int, so the upper half of the unsigned range
     * appears as negative numbers; Integer.toUnsignedLong recovers the real value.
     */
    private int progress_;
    /**
     * <code>uint32 progress = 2;</code>
     * @return The progress.
     */
    @Override
    public int getProgress() {
      return progress_;
    }

    public static final int SCORE_FIELD_NUMBER = 3;
    private int score_;
    /**
     * <code>uint32 score = 3;</code>
     * @return The score.
     */
    @Override
    public int getScore() {
      return score_;
    }

    public static final int RANK_FIELD_NUMBER = 4;
    private int rank_;
    /**
     * <code>uint32 rank = 4;</code>
     * @return The rank.
     */
    @Override
    public int getRank() {
      return rank_;
    }

    public static final int ACCEL_LEVEL_FIELD_NUMBER = 5;
    private int accelLevel_;
    /**
     * <code>uint32 accel_level = 5;</code>
     * @return The accelLevel.
     */
    @Override
    public int getAccelLevel() {
      return accelLevel_;
    }

    public static final int READY_FIELD_NUMBER = 6;
    /**
     * false is the default and is never written, so on the wire a player that is not ready looks
     * exactly like one whose ready field was never set.
     */
    private boolean ready_;
    /**
     * <code>bool ready = 6;</code>
     * @return The ready.
     */
    @Override
    public boolean getReady() {
      return ready_;
    }

    /**
     * Tri-state cache: -1 not yet checked, 1 initialized, 0 not initialized; with no required
     * fields in this type only -1 and 1 ever occur.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // Nothing needs checking, so the first call stores 1 and every call returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Proto3 rule: a field equal to its zero value is left out, and the rest go out in ascending
      // field-number order; a player whose only non-zero field is ready = true encodes as the two
      // bytes 48, 1.
      if (id_ != 0L) {
        output.writeUInt64(1, id_);
      }
      if (progress_ != 0) {
        output.writeUInt32(2, progress_);
      }
      if (score_ != 0) {
        output.writeUInt32(3, score_);
      }
      if (rank_ != 0) {
        output.writeUInt32(4, rank_);
      }
      if (accelLevel_ != 0) {
        output.writeUInt32(5, accelLevel_);
      }
      if (ready_ != false) {
        output.writeBool(6, ready_);
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1; reusing a stored value is sound because the message never
      // changes after it is built.
      int size = memoizedSize;
      if (size != -1) return size;

      // Must count exactly the fields writeTo emits, under the same zero tests, since callers size
      // buffers and length prefixes from this number before writing.
      size = 0;
      // Each present field costs its tag bytes plus its varint bytes; for id = 300 that is 1 tag
      // byte plus 2 value bytes (300 needs 9 bits, 7 per byte), so 3 bytes.
      if (id_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, id_);
      }
      if (progress_ != 0) {
        // A negative int still counts as an unsigned 32-bit value: computeUInt32Size(2, -1) is 1
        // tag byte plus 5 value bytes, 6 in all.
        size += CodedOutputStream
          .computeUInt32Size(2, progress_);
      }
      if (score_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(3, score_);
      }
      if (rank_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(4, rank_);
      }
      if (accelLevel_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(5, accelLevel_);
      }
      if (ready_ != false) {
        size += CodedOutputStream
          .computeBoolSize(6, ready_);
      }
      // Cached so that RaceGameStatePSH, which asks for each player's size when sizing itself,
      // does not walk a player's fields twice.
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Arguments that are not RacePlayer fall through to the superclass comparison instead of
      // returning false outright.
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer) obj;

      // Compares the six values one by one, in field order, stopping at the first difference.
      if (getId()
          != other.getId()) return false;
      if (getProgress()
          != other.getProgress()) return false;
      if (getScore()
          != other.getScore()) return false;
      if (getRank()
          != other.getRank()) return false;
      if (getAccelLevel()
          != other.getAccelLevel()) return false;
      if (getReady()
          != other.getReady()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // A stored hash of 0 doubles as "not yet computed", so a message whose hash happens to be 0
      // recomputes it on each call without changing the result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // The descriptor's hash seeds the result so the type itself is part of it; each field then
      // contributes its field number and its value in field order with fixed multipliers, zero
      // values included.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + ID_FIELD_NUMBER;
      // hashLong folds the 64-bit id into 32 bits by combining its upper and lower halves.
      hash = (53 * hash) + Internal.hashLong(
          getId());
      hash = (37 * hash) + PROGRESS_FIELD_NUMBER;
      hash = (53 * hash) + getProgress();
      hash = (37 * hash) + SCORE_FIELD_NUMBER;
      hash = (53 * hash) + getScore();
      hash = (37 * hash) + RANK_FIELD_NUMBER;
      hash = (53 * hash) + getRank();
      hash = (37 * hash) + ACCEL_LEVEL_FIELD_NUMBER;
      hash = (53 * hash) + getAccelLevel();
      hash = (37 * hash) + READY_FIELD_NUMBER;
      // hashBoolean maps true and false to two fixed ints so the ready flag still moves the hash.
      hash = (53 * hash) + Internal.hashBoolean(
          getReady());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // The ByteString and byte-array forms treat the whole input as one message and throw
      // InvalidProtocolBufferException on malformed data.
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(InputStream input)
        throws IOException {
      // The InputStream forms let the stream's own IOException reach the caller as is rather than
      // wrapped.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can
      // follow each other in one stream; returns null when the stream is already at its end.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Every new builder starts from the default instance, which toBuilder turns into a blank
      // Builder without merging anything.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer prototype) {
      // Copies the prototype's non-zero fields into a blank builder; fields that are zero stay
      // zero either way, so the result builds to a message equal to the prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge because all its fields are already zero; any other
      // message is copied in through mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder made with a parent reports its changes to that parent, which is how a player
      // builder inside a RaceGameStatePSH builder lets the outer builder see edits.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RacePlayer}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RacePlayer)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayerOrBuilder {
      /**
       * Builder holds the six values as plain mutable fields; setters store without range checks
       * and return this for chaining, and buildPartial copies the current values into a new
       * immutable RacePlayer.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.racePlayerDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.racePlayerFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The flag test has an empty body because RacePlayer has no message-typed fields that
        // could need a nested field builder.
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets the superclass state first, then each field to zero, leaving the builder equal to
        // a freshly made one.
        super.clear();
        id_ = 0L;

        progress_ = 0;

        score_ = 0;

        rank_ = 0;

        accelLevel_ = 0;

        ready_ = false;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.racePlayerDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer build() {
        // buildPartial cannot fail and isInitialized is true for every RacePlayer, so the
        // exception branch is not reached for this type.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer buildPartial() {
        // Field values are primitives, so the message keeps its own copies; later setter calls on
        // this builder do not alter it, and the same builder can go on to build more messages.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer(this);
        result.id_ = id_;
        result.progress_ = progress_;
        result.score_ = score_;
        result.rank_ = rank_;
        result.accelLevel_ = accelLevel_;
        result.ready_ = ready_;
        // onBuilt tells the superclass a message has been handed out from this builder.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        // Reflective changes go through the accessor table and end in the typed setters below, so
        // change tracking works the same way.
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Takes the typed path for RacePlayer arguments; any other message goes through the
        // superclass's reflective, descriptor-based merge.
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer other) {
        // Merging the shared default instance would change nothing, so an identity test returns
        // early.
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer.getDefaultInstance()) return this;
        // Only non-zero values are copied, so a merge can set a field but never reset it: a
        // builder with id 5 merged with a message whose id is 0 keeps 5.
        if (other.getId() != 0L) {
          setId(other.getId());
        }
        if (other.getProgress() != 0) {
          setProgress(other.getProgress());
        }
        if (other.getScore() != 0) {
          setScore(other.getScore());
        }
        if (other.getRank() != 0) {
          setRank(other.getRank());
        }
        if (other.getAccelLevel() != 0) {
          setAccelLevel(other.getAccelLevel());
        }
        // The same rule for the bool means a merged ready = false cannot clear a ready = true
        // already in the builder.
        if (other.getReady() != false) {
          setReady(other.getReady());
        }
        // Change notice goes out once per merge, after all fields have been copied.
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Always true: RacePlayer has no required fields to check.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer parsedMessage = null;
        try {
          // parsePartialFrom does not add an initialization check; none is needed for this type.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the exception still carries the fields read so far, recovered here for the
          // finally block.
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer) e.getUnfinishedMessage();
          // unwrapIOException restores a wrapped I/O error so the caller sees the original
          // exception type.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            // This finally block merges whatever was parsed even while an exception is
            // propagating, so after a failed merge the builder already holds the fields read
            // before the error.
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder-side copies of the message fields, each starting at zero.
       */
      private long id_ ;
      /**
       * <code>uint64 id = 1;</code>
       * @return The id.
       */
      @Override
      public long getId() {
        return id_;
      }
      /**
       * <code>uint64 id = 1;</code>
       * @param value The id to set.
       * @return This builder for chaining.
       */
      public Builder setId(long value) {
        
        // Stores the raw long without checks; negative values are accepted and written as the
        // matching unsigned 64-bit varint.
        id_ = value;
        // onChanged marks this builder as changed and notifies its parent builder if there is one,
        // so a parent sees the new value when it next builds.
        onChanged();
        return this;
      }
      /**
       * <code>uint64 id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearId() {
        
        // Clearing and setting zero give the same encoding: the field is left out of the output.
        id_ = 0L;
        onChanged();
        return this;
      }

      private int progress_ ;
      /**
       * <code>uint32 progress = 2;</code>
       * @return The progress.
       */
      @Override
      public int getProgress() {
        return progress_;
      }
      /**
       * <code>uint32 progress = 2;</code>
       * @param value The progress to set.
       * @return This builder for chaining.
       */
      public Builder setProgress(int value) {
        
        // Any int is accepted; setProgress(-1) is encoded as the unsigned value 4294967295 and
        // takes 5 value bytes.
        progress_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 progress = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearProgress() {
        
        progress_ = 0;
        onChanged();
        return this;
      }

      private int score_ ;
      /**
       * <code>uint32 score = 3;</code>
       * @return The score.
       */
      @Override
      public int getScore() {
        return score_;
      }
      /**
       * <code>uint32 score = 3;</code>
       * @param value The score to set.
       * @return This builder for chaining.
       */
      public Builder setScore(int value) {
        
        // Same unchecked store as setProgress; a score of 0 is not written and reads back as 0 on
        // the other side.
        score_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 score = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearScore() {
        
        score_ = 0;
        onChanged();
        return this;
      }

      private int rank_ ;
      /**
       * <code>uint32 rank = 4;</code>
       * @return The rank.
       */
      @Override
      public int getRank() {
        return rank_;
      }
      /**
       * <code>uint32 rank = 4;</code>
       * @param value The rank to set.
       * @return This builder for chaining.
       */
      public Builder setRank(int value) {
        
        // A rank of 0 cannot be told apart on the wire from a rank that was never set.
        rank_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 rank = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearRank() {
        
        rank_ = 0;
        onChanged();
        return this;
      }

      private int accelLevel_ ;
      /**
       * <code>uint32 accel_level = 5;</code>
       * @return The accelLevel.
       */
      @Override
      public int getAccelLevel() {
        return accelLevel_;
      }
      /**
       * <code>uint32 accel_level = 5;</code>
       * @param value The accelLevel to set.
       * @return This builder for chaining.
       */
      public Builder setAccelLevel(int value) {
        
        // Stored as given; nothing here limits the level to any range.
        accelLevel_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 accel_level = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearAccelLevel() {
        
        accelLevel_ = 0;
        onChanged();
        return this;
      }

      private boolean ready_ ;
      /**
       * <code>bool ready = 6;</code>
       * @return The ready.
       */
      @Override
      public boolean getReady() {
        return ready_;
      }
      /**
       * <code>bool ready = 6;</code>
       * @param value The ready to set.
       * @return This builder for chaining.
       */
      public Builder setReady(boolean value) {
        
        // setReady(false) has the same effect as clearReady, since false is the default and is not
        // written.
        ready_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool ready = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearReady() {
        
        ready_ = false;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Ignores the argument and returns this, so unknown fields handed to the builder are
        // dropped.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Merging unknown fields likewise has no effect, matching the message's empty
        // getUnknownFields.
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RacePlayer)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RacePlayer)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer DEFAULT_INSTANCE;
    static {
      // Made with the no-arg constructor, so every field is zero; newBuilder, toBuilder and
      // mergeFrom's identity test all rely on this one object.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer getDefaultInstance() {
      // Returns the single shared instance; mergeFrom and toBuilder detect it with ==.
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RacePlayer>
        PARSER = new AbstractParser<RacePlayer>() {
      @Override
      public RacePlayer parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Delegates to the private stream constructor, which throws with the partial message
        // attached on bad input.
        return new RacePlayer(input, extensionRegistry);
      }
    };

    public static Parser<RacePlayer> parser() {
      // Public handle for code that needs the parser itself, such as the readMessage call that
      // reads nested players.
      return PARSER;
    }

    @Override
    public Parser<RacePlayer> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RacePlayer getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of a party state message, implemented by the message and its builder; the
   * players accessors read either a stored list or, in a builder, its nested field builder.
   */
  public interface RaceGameStatePSHOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RaceGameStatePSH)
      MessageOrBuilder {

    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    long getPartyId();

    /**
     * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
     * @return The enum numeric value on the wire for state.
     */
    int getStateValue();
    /**
     * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
     * @return The state.
     */
    RaceStateType getState();

    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    List<RacePlayer>
        getPlayersList();
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    RacePlayer getPlayers(int index);
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    int getPlayersCount();
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    List<? extends RacePlayerOrBuilder>
        getPlayersOrBuilderList();
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    RacePlayerOrBuilder getPlayersOrBuilder(
        int index);

    /**
     * <code>uint32 optime_limit = 7;</code>
     * @return The optimeLimit.
     */
    int getOptimeLimit();

    /**
     * <code>uint32 optime_left = 8;</code>
     * @return The optimeLeft.
     */
    int getOptimeLeft();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RaceGameStatePSH}
   */
  public  static final class RaceGameStatePSH extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RaceGameStatePSH)
      RaceGameStatePSHOrBuilder {
  private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use RaceGameStatePSH.newBuilder() to construct.
    private RaceGameStatePSH(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private RaceGameStatePSH() {
      partyId_ = 0L;
      state_ = 0;
      // Starts as the shared immutable empty list; the stream constructor replaces it only when a
      // players record arrives, so a message with no players never allocates a list.
      players_ = Collections.emptyList();
      optimeLimit_ = 0;
      optimeLeft_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses party id, state, any number of nested players and the two counters;
     * mutable_bitField0_ remembers whether a private players list has been made yet.
     */
    private RaceGameStatePSH(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // Bit 0x4 set means players_ now points at an ArrayList made by this constructor rather than
      // at the shared empty list.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {

              // Tag 8 = 1 << 3 | 0 carries party_id, read as an unsigned 64-bit varint into a
              // long.
              partyId_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0; the enum number is stored raw without checking it against the known
            // constants, so 7 stays 7 in getStateValue while getState reports UNRECOGNIZED, and
            // writeTo sends 7 back unchanged.
            case 16: {
              int rawValue = input.readEnum();

              state_ = rawValue;
              break;
            }
            // 26 = 3 << 3 | 2, a length-delimited record; each occurrence holds one player and
            // adds one element, so three such records yield a list of three in wire order.
            case 26: {
              // The first player swaps the immutable empty list for a new ArrayList; later players
              // append to that same list.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                players_ = new ArrayList<RacePlayer>();
                mutable_bitField0_ |= 0x00000004;
              }
              // readMessage limits the nested parse to the record's length prefix and uses
              // RacePlayer's parser, so a malformed player aborts this whole message.
              players_.add(
                  input.readMessage(RacePlayer.parser(), extensionRegistry));
              break;
            }
            // 56 = 7 << 3 | 0 for optime_limit; field numbers 4 to 6 have no case, so such fields
            // would be skipped like any unknown tag.
            case 56: {

              optimeLimit_ = input.readUInt32();
              break;
            }
            // 64 = 8 << 3 | 0 for optime_left.
            case 64: {

              optimeLeft_ = input.readUInt32();
              break;
            }
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message attached here already has a read-only players list, because the
        // finally block runs before the exception leaves the constructor.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Wraps the list read-only even when parsing failed, so neither a finished nor a partial
        // message exposes a list callers can change; an untouched empty list needs no wrapping.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          players_ = Collections.unmodifiableList(players_);
        }
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvPartyGameRace.raceGameStatePSHDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AuvPartyGameRace.raceGameStatePSHFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.Builder.class);
    }

    public static final int PARTY_ID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }

    public static final int STATE_FIELD_NUMBER = 2;
    /**
     * Raw enum number as it came off the wire or was set, which may lie outside the known
     * constants.
     */
    private int state_;
    /**
     * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
     * @return The enum numeric value on the wire for state.
     */
    @Override
    public int getStateValue() {
      return state_;
    }
    /**
     * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
     * @return The state.
     */
    @Override
    public RaceStateType getState() {
      // Maps the stored number to a constant; a number with no constant gives UNRECOGNIZED instead
      // of null, e.g. 5 gives UNRECOGNIZED while 99 gives RACE_UNKNOWN.
      @SuppressWarnings("deprecation")
      RaceStateType result = RaceStateType.valueOf(state_);
      return result == null ? RaceStateType.UNRECOGNIZED : result;
    }

    public static final int PLAYERS_FIELD_NUMBER = 3;
    private List<RacePlayer> players_;
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    @Override
    public List<RacePlayer> getPlayersList() {
      // Returns the stored list itself; on the parse and build paths shown it is either the shared
      // empty list or a read-only list, so callers cannot change the message through it.
      return players_;
    }
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    @Override
    public List<? extends RacePlayerOrBuilder>
        getPlayersOrBuilderList() {
      // Same list under the read-only interface type; no copy is made.
      return players_;
    }
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    @Override
    public int getPlayersCount() {
      return players_.size();
    }
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    @Override
    public RacePlayer getPlayers(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to getPlayersCount() - 1.
      return players_.get(index);
    }
    /**
     * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
     */
    @Override
    public RacePlayerOrBuilder getPlayersOrBuilder(
        int index) {
      return players_.get(index);
    }

    public static final int OPTIME_LIMIT_FIELD_NUMBER = 7;
    /**
     * uint32 counter in a signed int like the player fields; zero means absent on the wire.
     */
    private int optimeLimit_;
    /**
     * <code>uint32 optime_limit = 7;</code>
     * @return The optimeLimit.
     */
    @Override
    public int getOptimeLimit() {
      return optimeLimit_;
    }

    public static final int OPTIME_LEFT_FIELD_NUMBER = 8;
    /**
     * Set independently of optime_limit; nothing in this class checks one against the other.
     */
    private int optimeLeft_;
    /**
     * <code>uint32 optime_left = 8;</code>
     * @return The optimeLeft.
     */
    @Override
    public int getOptimeLeft() {
      return optimeLeft_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No required fields here or in RacePlayer, so this settles on true without visiting the
      // players.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (partyId_ != 0L) {
        output.writeUInt64(1, partyId_);
      }
      // The state is left out when it equals RACE_READY's number, 0, so a push in that state
      // carries no state field and a reader falls back to 0, which getState reports as RACE_READY.
      if (state_ != RaceStateType.RACE_READY.getNumber()) {
        output.writeEnum(2, state_);
      }
      // Each player is written as its own field-3 record with a length prefix, in list order, so
      // an empty list writes nothing and order survives a round trip.
      for (int i = 0; i < players_.size(); i++) {
        output.writeMessage(3, players_.get(i));
      }
      // Fields 7 and 8 follow the players because output goes in ascending field-number order.
      if (optimeLimit_ != 0) {
        output.writeUInt32(7, optimeLimit_);
      }
      if (optimeLeft_ != 0) {
        output.writeUInt32(8, optimeLeft_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (partyId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, partyId_);
      }
      if (state_ != RaceStateType.RACE_READY.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, state_);
      }
      // computeMessageSize counts the tag, the length prefix and the player's own
      // getSerializedSize, which that player caches.
      for (int i = 0; i < players_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, players_.get(i));
      }
      if (optimeLimit_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(7, optimeLimit_);
      }
      if (optimeLeft_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(8, optimeLeft_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH) obj;

      if (getPartyId()
          != other.getPartyId()) return false;
      // Compares raw numbers, not getState(), so two unrecognized states 5 and 6 make the messages
      // unequal even though both report UNRECOGNIZED.
      if (state_ != other.state_) return false;
      // List equality checks the size and then each pair of players in order with
      // RacePlayer.equals, so the same players in another order make the messages unequal.
      if (!getPlayersList()
          .equals(other.getPlayersList())) return false;
      if (getOptimeLimit()
          != other.getOptimeLimit()) return false;
      if (getOptimeLeft()
          != other.getOptimeLeft()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPartyId());
      hash = (37 * hash) + STATE_FIELD_NUMBER;
      hash = (53 * hash) + state_;
      // An empty players list adds nothing to the hash, while the scalar fields are mixed in even
      // when they are zero.
      if (getPlayersCount() > 0) {
        hash = (37 * hash) + PLAYERS_FIELD_NUMBER;
        hash = (53 * hash) + getPlayersList().hashCode();
      }
      hash = (37 * hash) + OPTIME_LIMIT_FIELD_NUMBER;
      hash = (53 * hash) + getOptimeLimit();
      hash = (37 * hash) + OPTIME_LEFT_FIELD_NUMBER;
      hash = (53 * hash) + getOptimeLeft();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH prototype) {
      // Copies the prototype's fields into a blank builder; its players list is adopted without
      // copying until this builder first changes it.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RaceGameStatePSH}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RaceGameStatePSH)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSHOrBuilder {
      /**
       * Builder keeps players in one of two forms: a plain list players_ (bit 0x4 of bitField0_
       * set once it is a private ArrayList), or, after the first nested-builder request, a
       * RepeatedFieldBuilderV3 in playersBuilder_ with players_ null; each players method checks
       * which form is active.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.raceGameStatePSHDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.raceGameStatePSHFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the alwaysUseFieldBuilders flag is on, the players field builder is created at
        // construction, so the builder starts in its second form.
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.alwaysUseFieldBuilders) {
          getPlayersFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        partyId_ = 0L;

        state_ = 0;

        // How players are emptied depends on the active form: the list form drops back to the
        // shared empty list and clears the ownership bit, the field-builder form empties itself.
        if (playersBuilder_ == null) {
          players_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          playersBuilder_.clear();
        }
        optimeLimit_ = 0;

        optimeLeft_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.raceGameStatePSHDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH build() {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH result = buildPartial();
        // isInitialized is true for every RaceGameStatePSH, so build returns what buildPartial
        // made.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH buildPartial() {
        // Copies the scalars directly; the players hand-off depends on which form the builder is
        // in.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH(this);
        int from_bitField0_ = bitField0_;
        result.partyId_ = partyId_;
        result.state_ = state_;
        if (playersBuilder_ == null) {
          // An owned ArrayList is wrapped read-only and the ownership bit cleared, so message and
          // builder share it but the next builder edit copies it first through
          // ensurePlayersIsMutable; the built message never sees later edits.
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            players_ = Collections.unmodifiableList(players_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.players_ = players_;
        } else {
          // In field-builder form each child builder is built and the field builder returns its
          // own immutable list.
          result.players_ = playersBuilder_.build();
        }
        result.optimeLimit_ = optimeLimit_;
        result.optimeLeft_ = optimeLeft_;
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Typed merge for RaceGameStatePSH arguments; any other message goes through the
        // superclass's reflective merge.
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH other) {
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.getDefaultInstance()) return this;
        if (other.getPartyId() != 0L) {
          setPartyId(other.getPartyId());
        }
        // Uses the raw number, so an unrecognized state from other carries over; a state of 0
        // (RACE_READY) is not copied and cannot overwrite a non-zero state already here.
        if (other.state_ != 0) {
          setStateValue(other.getStateValue());
        }
        if (playersBuilder_ == null) {
          if (!other.players_.isEmpty()) {
            // If this builder has no players yet it adopts other's read-only list without copying
            // and clears the ownership bit, so a later edit copies it first.
            if (players_.isEmpty()) {
              players_ = other.players_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              // Otherwise the list is made private and other's players are appended after the
              // existing ones: [A] merged with [B, C] gives [A, B, C].
              ensurePlayersIsMutable();
              players_.addAll(other.players_);
            }
            onChanged();
          }
        } else {
          if (!other.players_.isEmpty()) {
            // An empty field builder is discarded and the builder returns to list form sharing
            // other's list; the field builder is made again straight away only if
            // alwaysUseFieldBuilders is on.
            if (playersBuilder_.isEmpty()) {
              playersBuilder_.dispose();
              playersBuilder_ = null;
              players_ = other.players_;
              bitField0_ = (bitField0_ & ~0x00000004);
              playersBuilder_ = 
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH.alwaysUseFieldBuilders ?
                   getPlayersFieldBuilder() : null;
            } else {
              // A non-empty field builder appends other's players after its own, keeping their
              // order.
              playersBuilder_.addAllMessages(other.players_);
            }
          }
        }
        if (other.getOptimeLimit() != 0) {
          setOptimeLimit(other.getOptimeLimit());
        }
        if (other.getOptimeLeft() != 0) {
          setOptimeLeft(other.getOptimeLeft());
        }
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
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // A failed parse still merges the players and scalars read before the error, then the
          // exception continues to the caller.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder flag bits; only 0x4 is used, marking players_ as a private ArrayList that may be
       * changed in place.
       */
      private int bitField0_;

      private long partyId_ ;
      /**
       * <code>uint64 party_id = 1;</code>
       * @return The partyId.
       */
      @Override
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @param value The partyId to set.
       * @return This builder for chaining.
       */
      public Builder setPartyId(long value) {
        
        partyId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPartyId() {
        
        partyId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Raw state number, 0 (RACE_READY) by default.
       */
      private int state_ = 0;
      /**
       * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
       * @return The enum numeric value on the wire for state.
       */
      @Override
      public int getStateValue() {
        return state_;
      }
      /**
       * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
       * @param value The enum numeric value on the wire for state to set.
       * @return This builder for chaining.
       */
      public Builder setStateValue(int value) {
        
        // No check against the enum: setStateValue(99) gives RACE_UNKNOWN, setStateValue(5) gives
        // UNRECOGNIZED from getState, and both numbers are written exactly as set.
        state_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
       * @return The state.
       */
      @Override
      public RaceStateType getState() {
        // Same mapping as the message's getState, applied to the builder's current number.
        @SuppressWarnings("deprecation")
        RaceStateType result = RaceStateType.valueOf(state_);
        return result == null ? RaceStateType.UNRECOGNIZED : result;
      }
      /**
       * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
       * @param value The state to set.
       * @return This builder for chaining.
       */
      public Builder setState(RaceStateType value) {
        // A null state is rejected before anything changes.
        if (value == null) {
          throw new NullPointerException();
        }
        
        // getNumber throws IllegalArgumentException for UNRECOGNIZED, so setState(UNRECOGNIZED)
        // fails before state_ changes; an arbitrary number can only be stored through
        // setStateValue.
        state_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.com.veltetro.partygame.RaceStateType state = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearState() {
        
        // Restores 0, the number of RACE_READY, which writeTo then leaves out.
        state_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list and is replaced by a private copy on the first
       * in-place edit.
       */
      private List<RacePlayer> players_ =
        Collections.emptyList();
      /**
       * Copy-on-write step taken before any in-place change in list form; without it an add could
       * reach the shared empty list or another message's read-only list and throw
       * UnsupportedOperationException.
       */
      private void ensurePlayersIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          players_ = new ArrayList<RacePlayer>(players_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Null until a nested-builder method is called; from then on it owns the players and
       * players_ stays null.
       */
      private RepeatedFieldBuilderV3<
          RacePlayer, RacePlayer.Builder, RacePlayerOrBuilder> playersBuilder_;

      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      @Override
      public List<RacePlayer> getPlayersList() {
        // A read-only view of the current list; in list form nothing is copied.
        if (playersBuilder_ == null) {
          return Collections.unmodifiableList(players_);
        } else {
          // In field-builder form the list comes from the field builder, building any child
          // builders as needed.
          return playersBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      @Override
      public int getPlayersCount() {
        if (playersBuilder_ == null) {
          return players_.size();
        } else {
          return playersBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      @Override
      public RacePlayer getPlayers(int index) {
        if (playersBuilder_ == null) {
          return players_.get(index);
        } else {
          return playersBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder setPlayers(
          int index, RacePlayer value) {
        // The explicit null check guards the list form, where a null would otherwise be stored
        // silently.
        if (playersBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePlayersIsMutable();
          // Replaces an existing element; the index must be below getPlayersCount() or the list
          // throws.
          players_.set(index, value);
          onChanged();
        } else {
          playersBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder setPlayers(
          int index, RacePlayer.Builder builderForValue) {
        if (playersBuilder_ == null) {
          ensurePlayersIsMutable();
          // builderForValue.build() takes a snapshot, so later edits to that builder are not
          // reflected in this list.
          players_.set(index, builderForValue.build());
          onChanged();
        } else {
          playersBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder addPlayers(RacePlayer value) {
        if (playersBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePlayersIsMutable();
          players_.add(value);
          onChanged();
        } else {
          playersBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder addPlayers(
          int index, RacePlayer value) {
        if (playersBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePlayersIsMutable();
          // Inserting shifts the element at index and all after it one place right; an index equal
          // to the count appends.
          players_.add(index, value);
          onChanged();
        } else {
          playersBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder addPlayers(
          RacePlayer.Builder builderForValue) {
        if (playersBuilder_ == null) {
          ensurePlayersIsMutable();
          players_.add(builderForValue.build());
          onChanged();
        } else {
          playersBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder addPlayers(
          int index, RacePlayer.Builder builderForValue) {
        if (playersBuilder_ == null) {
          ensurePlayersIsMutable();
          players_.add(index, builderForValue.build());
          onChanged();
        } else {
          playersBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder addAllPlayers(
          Iterable<? extends RacePlayer> values) {
        if (playersBuilder_ == null) {
          ensurePlayersIsMutable();
          // Appends every element of values, in iteration order, after making the list private.
          AbstractMessageLite.Builder.addAll(
              values, players_);
          onChanged();
        } else {
          playersBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder clearPlayers() {
        if (playersBuilder_ == null) {
          // In list form clearing goes back to the shared empty list instead of emptying the
          // private one.
          players_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          playersBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public Builder removePlayers(int index) {
        if (playersBuilder_ == null) {
          ensurePlayersIsMutable();
          // Removal shifts later players one place left, so indices held by callers move.
          players_.remove(index);
          onChanged();
        } else {
          playersBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public RacePlayer.Builder getPlayersBuilder(
          int index) {
        // Asking for a child builder switches this builder to field-builder form; edits made
        // through the returned builder show up in the next build, and only mergeFrom with an empty
        // field builder switches back.
        return getPlayersFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      @Override
      public RacePlayerOrBuilder getPlayersOrBuilder(
          int index) {
        if (playersBuilder_ == null) {
          return players_.get(index);
        } else {
          return playersBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      @Override
      public List<? extends RacePlayerOrBuilder>
           getPlayersOrBuilderList() {
        if (playersBuilder_ != null) {
          return playersBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(players_);
        }
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public RacePlayer.Builder addPlayersBuilder() {
        // Appends a new child builder that starts from RacePlayer's default values, all zero.
        return getPlayersFieldBuilder().addBuilder(
            RacePlayer.getDefaultInstance());
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public RacePlayer.Builder addPlayersBuilder(
          int index) {
        // Inserts the new default child builder at index, shifting later players right.
        return getPlayersFieldBuilder().addBuilder(
            index, RacePlayer.getDefaultInstance());
      }
      /**
       * <code>repeated .com.veltetro.partygame.RacePlayer players = 3;</code>
       */
      public List<RacePlayer.Builder>
           getPlayersBuilderList() {
        // Returns the child builders themselves, so editing them edits this builder's players.
        return getPlayersFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          RacePlayer, RacePlayer.Builder, RacePlayerOrBuilder>
          getPlayersFieldBuilder() {
        // Created lazily from the current list; the ownership bit tells it whether it may change
        // that list in place, the parent link lets child edits reach this builder, and isClean
        // passes on this builder's current clean state.
        if (playersBuilder_ == null) {
          playersBuilder_ = new RepeatedFieldBuilderV3<
              RacePlayer, RacePlayer.Builder, RacePlayerOrBuilder>(
                  players_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          // After the hand-over players_ is null, which is why each list-form branch first checks
          // playersBuilder_.
          players_ = null;
        }
        return playersBuilder_;
      }

      private int optimeLimit_ ;
      /**
       * <code>uint32 optime_limit = 7;</code>
       * @return The optimeLimit.
       */
      @Override
      public int getOptimeLimit() {
        return optimeLimit_;
      }
      /**
       * <code>uint32 optime_limit = 7;</code>
       * @param value The optimeLimit to set.
       * @return This builder for chaining.
       */
      public Builder setOptimeLimit(int value) {
        
        // Stored as given; 0 is indistinguishable on the wire from an unset limit.
        optimeLimit_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 optime_limit = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearOptimeLimit() {
        
        optimeLimit_ = 0;
        onChanged();
        return this;
      }

      private int optimeLeft_ ;
      /**
       * <code>uint32 optime_left = 8;</code>
       * @return The optimeLeft.
       */
      @Override
      public int getOptimeLeft() {
        return optimeLeft_;
      }
      /**
       * <code>uint32 optime_left = 8;</code>
       * @param value The optimeLeft to set.
       * @return This builder for chaining.
       */
      public Builder setOptimeLeft(int value) {
        
        // Stored as given, with no check against optime_limit.
        optimeLeft_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 optime_left = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearOptimeLeft() {
        
        optimeLeft_ = 0;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Unknown fields are dropped here as in RacePlayer's builder.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RaceGameStatePSH)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RaceGameStatePSH)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH DEFAULT_INSTANCE;
    static {
      // Default instance: party id 0, state RACE_READY, no players, both counters 0.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RaceGameStatePSH>
        PARSER = new AbstractParser<RaceGameStatePSH>() {
      @Override
      public RaceGameStatePSH parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each parse builds a fresh message through the private stream constructor.
        return new RaceGameStatePSH(input, extensionRegistry);
      }
    };

    public static Parser<RaceGameStatePSH> parser() {
      return PARSER;
    }

    @Override
    public Parser<RaceGameStatePSH> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceGameStatePSH getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of RaceReadyReq, two uint64 values; RaceTouchLineReq and RaceJoinReq use the
   * same field numbers and wire types, so nothing in the bytes tells these three apart.
   */
  public interface RaceReadyReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RaceReadyReq)
      MessageOrBuilder {

    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    long getPartyId();

    /**
     * <code>uint64 player_uid = 2;</code>
     * @return The playerUid.
     */
    long getPlayerUid();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RaceReadyReq}
   */
  public  static final class RaceReadyReq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RaceReadyReq)
      RaceReadyReqOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RaceReadyReq.newBuilder() to construct.
    private RaceReadyReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Both ids start at zero, which is also what a parse of empty input returns.
     */
    private RaceReadyReq() {
      partyId_ = 0L;
      playerUid_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses the two uint64 fields; anything else is skipped.
     */
    private RaceReadyReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 8 = 1 << 3 | 0 carries party_id.
            case 8: {

              partyId_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0 carries player_uid, unsigned 64-bit in a signed long.
            case 16: {

              playerUid_ = input.readUInt64();
              break;
            }
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message keeps whichever id was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvPartyGameRace.raceReadyReqDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AuvPartyGameRace.raceReadyReqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.Builder.class);
    }

    public static final int PARTY_ID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }

    public static final int PLAYER_UID_FIELD_NUMBER = 2;
    private long playerUid_;
    /**
     * <code>uint64 player_uid = 2;</code>
     * @return The playerUid.
     */
    @Override
    public long getPlayerUid() {
      return playerUid_;
    }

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
                        throws IOException {
      // Both ids zero writes zero bytes; party id 1 alone encodes as the two bytes 8, 1.
      if (partyId_ != 0L) {
        output.writeUInt64(1, partyId_);
      }
      if (playerUid_ != 0L) {
        output.writeUInt64(2, playerUid_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each present id costs one tag byte plus 1 to 10 varint bytes, so the message is 0 to 22
      // bytes long.
      if (partyId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, partyId_);
      }
      if (playerUid_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(2, playerUid_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq) obj;

      // Equal only when both ids match.
      if (getPartyId()
          != other.getPartyId()) return false;
      if (getPlayerUid()
          != other.getPlayerUid()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Hash mixes the descriptor with both ids through hashLong.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPartyId());
      hash = (37 * hash) + PLAYER_UID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPlayerUid());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Fresh builders start from the all-zero default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RaceReadyReq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RaceReadyReq)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReqOrBuilder {
      /**
       * Builder holds the two ids as longs with set and clear methods; buildPartial copies them
       * into a new immutable RaceReadyReq.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.raceReadyReqDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.raceReadyReqFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets both ids to zero after the superclass state.
        super.clear();
        partyId_ = 0L;

        playerUid_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.raceReadyReqDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq build() {
        // isInitialized is always true here, so build never throws for a missing field.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq buildPartial() {
        // Copies both longs, so the message is unaffected by later builder edits.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq(this);
        result.partyId_ = partyId_;
        result.playerUid_ = playerUid_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq.getDefaultInstance()) return this;
        // A zero id in other is not copied, so merging cannot reset an id already set.
        if (other.getPartyId() != 0L) {
          setPartyId(other.getPartyId());
        }
        if (other.getPlayerUid() != 0L) {
          setPlayerUid(other.getPlayerUid());
        }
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
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq parsedMessage = null;
        try {
          // On failure the finally block merges the fields read so far before rethrowing.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long partyId_ ;
      /**
       * <code>uint64 party_id = 1;</code>
       * @return The partyId.
       */
      @Override
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @param value The partyId to set.
       * @return This builder for chaining.
       */
      public Builder setPartyId(long value) {
        
        // Any long is accepted, negative ones included, and written as unsigned.
        partyId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPartyId() {
        
        partyId_ = 0L;
        onChanged();
        return this;
      }

      private long playerUid_ ;
      /**
       * <code>uint64 player_uid = 2;</code>
       * @return The playerUid.
       */
      @Override
      public long getPlayerUid() {
        return playerUid_;
      }
      /**
       * <code>uint64 player_uid = 2;</code>
       * @param value The playerUid to set.
       * @return This builder for chaining.
       */
      public Builder setPlayerUid(long value) {
        
        // Stored as given; 0 and unset encode the same way.
        playerUid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 player_uid = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearPlayerUid() {
        
        playerUid_ = 0L;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Unknown fields are ignored.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RaceReadyReq)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RaceReadyReq)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq DEFAULT_INSTANCE;
    static {
      // Default instance with both ids zero.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RaceReadyReq>
        PARSER = new AbstractParser<RaceReadyReq>() {
      @Override
      public RaceReadyReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Delegates to the stream constructor.
        return new RaceReadyReq(input, extensionRegistry);
      }
    };

    public static Parser<RaceReadyReq> parser() {
      return PARSER;
    }

    @Override
    public Parser<RaceReadyReq> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceReadyReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of RaceAccelerateReq: two uint64 ids followed by two uint32 values at fields 3
   * and 4.
   */
  public interface RaceAccelerateReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RaceAccelerateReq)
      MessageOrBuilder {

    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    long getPartyId();

    /**
     * <code>uint64 racer_uid = 2;</code>
     * @return The racerUid.
     */
    long getRacerUid();

    /**
     * <code>uint32 accel_level = 3;</code>
     * @return The accelLevel.
     */
    int getAccelLevel();

    /**
     * <code>uint32 progress = 4;</code>
     * @return The progress.
     */
    int getProgress();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RaceAccelerateReq}
   */
  public  static final class RaceAccelerateReq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RaceAccelerateReq)
      RaceAccelerateReqOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RaceAccelerateReq.newBuilder() to construct.
    private RaceAccelerateReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * All four fields start at zero.
     */
    private RaceAccelerateReq() {
      partyId_ = 0L;
      racerUid_ = 0L;
      accelLevel_ = 0;
      progress_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses the two ids and two counters; any other tag is skipped.
     */
    private RaceAccelerateReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 8 = 1 << 3 | 0 carries party_id.
            case 8: {

              partyId_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0 carries racer_uid.
            case 16: {

              racerUid_ = input.readUInt64();
              break;
            }
            // 24 = 3 << 3 | 0 carries accel_level, which is field 5 in RacePlayer.
            case 24: {

              accelLevel_ = input.readUInt32();
              break;
            }
            // 32 = 4 << 3 | 0 carries progress, which is field 2 in RacePlayer, so the bytes of
            // the two messages are not interchangeable.
            case 32: {

              progress_ = input.readUInt32();
              break;
            }
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message holds whatever fields preceded the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvPartyGameRace.raceAccelerateReqDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AuvPartyGameRace.raceAccelerateReqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.Builder.class);
    }

    public static final int PARTY_ID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }

    public static final int RACER_UID_FIELD_NUMBER = 2;
    private long racerUid_;
    /**
     * <code>uint64 racer_uid = 2;</code>
     * @return The racerUid.
     */
    @Override
    public long getRacerUid() {
      return racerUid_;
    }

    public static final int ACCEL_LEVEL_FIELD_NUMBER = 3;
    private int accelLevel_;
    /**
     * <code>uint32 accel_level = 3;</code>
     * @return The accelLevel.
     */
    @Override
    public int getAccelLevel() {
      return accelLevel_;
    }

    public static final int PROGRESS_FIELD_NUMBER = 4;
    private int progress_;
    /**
     * <code>uint32 progress = 4;</code>
     * @return The progress.
     */
    @Override
    public int getProgress() {
      return progress_;
    }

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
                        throws IOException {
      // Zero fields are left out; party 1, racer 2, level 3 and progress 0 encode as 8, 1, 16, 2,
      // 24, 3, six bytes.
      if (partyId_ != 0L) {
        output.writeUInt64(1, partyId_);
      }
      if (racerUid_ != 0L) {
        output.writeUInt64(2, racerUid_);
      }
      if (accelLevel_ != 0) {
        output.writeUInt32(3, accelLevel_);
      }
      if (progress_ != 0) {
        output.writeUInt32(4, progress_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Mirrors writeTo: each non-zero field adds its tag byte and varint length; the worked
      // example above sums to 6.
      if (partyId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, partyId_);
      }
      if (racerUid_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(2, racerUid_);
      }
      if (accelLevel_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(3, accelLevel_);
      }
      if (progress_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(4, progress_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq) obj;

      // Compares all four values in field order.
      if (getPartyId()
          != other.getPartyId()) return false;
      if (getRacerUid()
          != other.getRacerUid()) return false;
      if (getAccelLevel()
          != other.getAccelLevel()) return false;
      if (getProgress()
          != other.getProgress()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Longs go through hashLong, the two ints are added directly.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPartyId());
      hash = (37 * hash) + RACER_UID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getRacerUid());
      hash = (37 * hash) + ACCEL_LEVEL_FIELD_NUMBER;
      hash = (53 * hash) + getAccelLevel();
      hash = (37 * hash) + PROGRESS_FIELD_NUMBER;
      hash = (53 * hash) + getProgress();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Fresh builders start from the all-zero default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RaceAccelerateReq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RaceAccelerateReq)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReqOrBuilder {
      /**
       * Builder keeps the four values as plain fields, with no range checks, and copies them in
       * buildPartial.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.raceAccelerateReqDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.raceAccelerateReqFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets all four values to zero after the superclass state.
        super.clear();
        partyId_ = 0L;

        racerUid_ = 0L;

        accelLevel_ = 0;

        progress_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.raceAccelerateReqDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq build() {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq buildPartial() {
        // Copies the four primitives, so the message is fixed once built.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq(this);
        result.partyId_ = partyId_;
        result.racerUid_ = racerUid_;
        result.accelLevel_ = accelLevel_;
        result.progress_ = progress_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq other) {
        // Identity test for the default instance skips a merge that would change nothing.
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq.getDefaultInstance()) return this;
        if (other.getPartyId() != 0L) {
          setPartyId(other.getPartyId());
        }
        if (other.getRacerUid() != 0L) {
          setRacerUid(other.getRacerUid());
        }
        // A zero level in other is not copied, so a merge cannot lower a level already set to 0.
        if (other.getAccelLevel() != 0) {
          setAccelLevel(other.getAccelLevel());
        }
        if (other.getProgress() != 0) {
          setProgress(other.getProgress());
        }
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
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq parsedMessage = null;
        try {
          // A failed parse still merges the fields read before the error.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long partyId_ ;
      /**
       * <code>uint64 party_id = 1;</code>
       * @return The partyId.
       */
      @Override
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @param value The partyId to set.
       * @return This builder for chaining.
       */
      public Builder setPartyId(long value) {
        
        partyId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPartyId() {
        
        partyId_ = 0L;
        onChanged();
        return this;
      }

      private long racerUid_ ;
      /**
       * <code>uint64 racer_uid = 2;</code>
       * @return The racerUid.
       */
      @Override
      public long getRacerUid() {
        return racerUid_;
      }
      /**
       * <code>uint64 racer_uid = 2;</code>
       * @param value The racerUid to set.
       * @return This builder for chaining.
       */
      public Builder setRacerUid(long value) {
        
        // Stored as given; no check that it matches any party member.
        racerUid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 racer_uid = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearRacerUid() {
        
        racerUid_ = 0L;
        onChanged();
        return this;
      }

      private int accelLevel_ ;
      /**
       * <code>uint32 accel_level = 3;</code>
       * @return The accelLevel.
       */
      @Override
      public int getAccelLevel() {
        return accelLevel_;
      }
      /**
       * <code>uint32 accel_level = 3;</code>
       * @param value The accelLevel to set.
       * @return This builder for chaining.
       */
      public Builder setAccelLevel(int value) {
        
        // Any int is accepted; negative values are written as large unsigned numbers of 5 value
        // bytes.
        accelLevel_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 accel_level = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearAccelLevel() {
        
        accelLevel_ = 0;
        onChanged();
        return this;
      }

      private int progress_ ;
      /**
       * <code>uint32 progress = 4;</code>
       * @return The progress.
       */
      @Override
      public int getProgress() {
        return progress_;
      }
      /**
       * <code>uint32 progress = 4;</code>
       * @param value The progress to set.
       * @return This builder for chaining.
       */
      public Builder setProgress(int value) {
        
        // Stored as given; 0 is left out of the output.
        progress_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 progress = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearProgress() {
        
        progress_ = 0;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Unknown fields are dropped.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RaceAccelerateReq)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RaceAccelerateReq)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq DEFAULT_INSTANCE;
    static {
      // Default instance with every field zero.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RaceAccelerateReq>
        PARSER = new AbstractParser<RaceAccelerateReq>() {
      @Override
      public RaceAccelerateReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Delegates to the stream constructor.
        return new RaceAccelerateReq(input, extensionRegistry);
      }
    };

    public static Parser<RaceAccelerateReq> parser() {
      return PARSER;
    }

    @Override
    public Parser<RaceAccelerateReq> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceAccelerateReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of RaceTouchLineReq; its two fields share numbers and types with the first two
   * of RaceAccelerateReq, so its bytes parse there as a request with zero level and progress.
   */
  public interface RaceTouchLineReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RaceTouchLineReq)
      MessageOrBuilder {

    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    long getPartyId();

    /**
     * <code>uint64 racer_uid = 2;</code>
     * @return The racerUid.
     */
    long getRacerUid();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RaceTouchLineReq}
   */
  public  static final class RaceTouchLineReq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RaceTouchLineReq)
      RaceTouchLineReqOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RaceTouchLineReq.newBuilder() to construct.
    private RaceTouchLineReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Both ids start at zero.
     */
    private RaceTouchLineReq() {
      partyId_ = 0L;
      racerUid_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses the two uint64 ids; other tags are skipped.
     */
    private RaceTouchLineReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 8 = 1 << 3 | 0 carries party_id.
            case 8: {

              partyId_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0 carries racer_uid.
            case 16: {

              racerUid_ = input.readUInt64();
              break;
            }
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Partial message keeps the id read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvPartyGameRace.raceTouchLineReqDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AuvPartyGameRace.raceTouchLineReqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.Builder.class);
    }

    public static final int PARTY_ID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }

    public static final int RACER_UID_FIELD_NUMBER = 2;
    private long racerUid_;
    /**
     * <code>uint64 racer_uid = 2;</code>
     * @return The racerUid.
     */
    @Override
    public long getRacerUid() {
      return racerUid_;
    }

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
                        throws IOException {
      // Same layout as RaceReadyReq: absent when zero, otherwise tag byte plus varint.
      if (partyId_ != 0L) {
        output.writeUInt64(1, partyId_);
      }
      if (racerUid_ != 0L) {
        output.writeUInt64(2, racerUid_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each present id adds one tag byte plus its varint length.
      if (partyId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, partyId_);
      }
      if (racerUid_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(2, racerUid_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq) obj;

      // Equal only when both ids match.
      if (getPartyId()
          != other.getPartyId()) return false;
      if (getRacerUid()
          != other.getRacerUid()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Hash mixes the descriptor, so this message and a RaceReadyReq with the same ids still hash
      // differently.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPartyId());
      hash = (37 * hash) + RACER_UID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getRacerUid());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a whole buffer as one message.
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Fresh builders start from the all-zero default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RaceTouchLineReq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RaceTouchLineReq)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReqOrBuilder {
      /**
       * Builder with two long fields, set and clear methods, and a plain copy in buildPartial.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.raceTouchLineReqDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.raceTouchLineReqFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets both ids to zero.
        super.clear();
        partyId_ = 0L;

        racerUid_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.raceTouchLineReqDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq build() {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq buildPartial() {
        // Copies both longs into the new message.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq(this);
        result.partyId_ = partyId_;
        result.racerUid_ = racerUid_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq other) {
        // Returns at once for the default instance; otherwise copies non-zero ids only.
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq.getDefaultInstance()) return this;
        if (other.getPartyId() != 0L) {
          setPartyId(other.getPartyId());
        }
        if (other.getRacerUid() != 0L) {
          setRacerUid(other.getRacerUid());
        }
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
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq parsedMessage = null;
        try {
          // Merges the partial message from a failed parse before the error reaches the caller.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long partyId_ ;
      /**
       * <code>uint64 party_id = 1;</code>
       * @return The partyId.
       */
      @Override
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @param value The partyId to set.
       * @return This builder for chaining.
       */
      public Builder setPartyId(long value) {
        
        // Stored as given.
        partyId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPartyId() {
        
        partyId_ = 0L;
        onChanged();
        return this;
      }

      private long racerUid_ ;
      /**
       * <code>uint64 racer_uid = 2;</code>
       * @return The racerUid.
       */
      @Override
      public long getRacerUid() {
        return racerUid_;
      }
      /**
       * <code>uint64 racer_uid = 2;</code>
       * @param value The racerUid to set.
       * @return This builder for chaining.
       */
      public Builder setRacerUid(long value) {
        
        // Stored as given; a racer id of 0 is not written.
        racerUid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 racer_uid = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearRacerUid() {
        
        racerUid_ = 0L;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Unknown fields are dropped.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RaceTouchLineReq)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RaceTouchLineReq)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq DEFAULT_INSTANCE;
    static {
      // Default instance with both ids zero.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RaceTouchLineReq>
        PARSER = new AbstractParser<RaceTouchLineReq>() {
      @Override
      public RaceTouchLineReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Delegates to the stream constructor.
        return new RaceTouchLineReq(input, extensionRegistry);
      }
    };

    public static Parser<RaceTouchLineReq> parser() {
      return PARSER;
    }

    @Override
    public Parser<RaceTouchLineReq> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceTouchLineReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of RaceOpFailedRsq: a uint64 party id and a uint32 error code.
   */
  public interface RaceOpFailedRsqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RaceOpFailedRsq)
      MessageOrBuilder {

    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    long getPartyId();

    /**
     * <code>uint32 error_code = 2;</code>
     * @return The errorCode.
     */
    int getErrorCode();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RaceOpFailedRsq}
   */
  public  static final class RaceOpFailedRsq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RaceOpFailedRsq)
      RaceOpFailedRsqOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RaceOpFailedRsq.newBuilder() to construct.
    private RaceOpFailedRsq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Both fields start at zero, so a code of 0 is also what a message without that field reports.
     */
    private RaceOpFailedRsq() {
      partyId_ = 0L;
      errorCode_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses the party id and error code; other tags are skipped.
     */
    private RaceOpFailedRsq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 8 = 1 << 3 | 0 carries party_id.
            case 8: {

              partyId_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0 carries error_code as raw 32 bits; codes above 2147483647 read back
            // negative.
            case 16: {

              errorCode_ = input.readUInt32();
              break;
            }
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message keeps fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvPartyGameRace.raceOpFailedRsqDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AuvPartyGameRace.raceOpFailedRsqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.Builder.class);
    }

    public static final int PARTY_ID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }

    public static final int ERROR_CODE_FIELD_NUMBER = 2;
    private int errorCode_;
    /**
     * <code>uint32 error_code = 2;</code>
     * @return The errorCode.
     */
    @Override
    public int getErrorCode() {
      return errorCode_;
    }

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
                        throws IOException {
      // Party id is left out when zero.
      if (partyId_ != 0L) {
        output.writeUInt64(1, partyId_);
      }
      // An error code of 0 is left out, so a reader cannot tell a code of 0 from no code.
      if (errorCode_ != 0) {
        output.writeUInt32(2, errorCode_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      // Each present field adds one tag byte plus its varint length; error code 1 with party 0
      // gives 2 bytes.
      size = 0;
      if (partyId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, partyId_);
      }
      if (errorCode_ != 0) {
        size += CodedOutputStream
          .computeUInt32Size(2, errorCode_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq) obj;

      // Equal only when party id and error code both match.
      if (getPartyId()
          != other.getPartyId()) return false;
      if (getErrorCode()
          != other.getErrorCode()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Hash mixes the descriptor, the party id through hashLong and the code directly.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPartyId());
      hash = (37 * hash) + ERROR_CODE_FIELD_NUMBER;
      hash = (53 * hash) + getErrorCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a whole buffer as one message.
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Fresh builders start from the all-zero default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RaceOpFailedRsq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RaceOpFailedRsq)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsqOrBuilder {
      /**
       * Builder with a long and an int field, unchecked setters and a plain copy in buildPartial.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.raceOpFailedRsqDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.raceOpFailedRsqFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets both fields to zero.
        super.clear();
        partyId_ = 0L;

        errorCode_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.raceOpFailedRsqDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq build() {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq buildPartial() {
        // Copies both values into the new message.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq(this);
        result.partyId_ = partyId_;
        result.errorCode_ = errorCode_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq other) {
        // Returns at once for the default instance.
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq.getDefaultInstance()) return this;
        if (other.getPartyId() != 0L) {
          setPartyId(other.getPartyId());
        }
        // A zero code in other is not copied, so merging cannot clear a code already set.
        if (other.getErrorCode() != 0) {
          setErrorCode(other.getErrorCode());
        }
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
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq parsedMessage = null;
        try {
          // A failed parse still merges what was read before the error.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long partyId_ ;
      /**
       * <code>uint64 party_id = 1;</code>
       * @return The partyId.
       */
      @Override
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @param value The partyId to set.
       * @return This builder for chaining.
       */
      public Builder setPartyId(long value) {
        
        // Stored as given.
        partyId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPartyId() {
        
        partyId_ = 0L;
        onChanged();
        return this;
      }

      private int errorCode_ ;
      /**
       * <code>uint32 error_code = 2;</code>
       * @return The errorCode.
       */
      @Override
      public int getErrorCode() {
        return errorCode_;
      }
      /**
       * <code>uint32 error_code = 2;</code>
       * @param value The errorCode to set.
       * @return This builder for chaining.
       */
      public Builder setErrorCode(int value) {
        
        // Any int is accepted; nothing here limits codes to a known set.
        errorCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint32 error_code = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearErrorCode() {
        
        errorCode_ = 0;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Unknown fields are dropped.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RaceOpFailedRsq)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RaceOpFailedRsq)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq DEFAULT_INSTANCE;
    static {
      // Default instance with party id and code zero.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RaceOpFailedRsq>
        PARSER = new AbstractParser<RaceOpFailedRsq>() {
      @Override
      public RaceOpFailedRsq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Delegates to the stream constructor.
        return new RaceOpFailedRsq(input, extensionRegistry);
      }
    };

    public static Parser<RaceOpFailedRsq> parser() {
      return PARSER;
    }

    @Override
    public Parser<RaceOpFailedRsq> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceOpFailedRsq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of RaceJoinReq, a party id and a player uid, laid out on the wire exactly like
   * RaceReadyReq.
   */
  public interface RaceJoinReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.veltetro.partygame.RaceJoinReq)
      MessageOrBuilder {

    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    long getPartyId();

    /**
     * <code>uint64 player_uid = 2;</code>
     * @return The playerUid.
     */
    long getPlayerUid();
  }
  /**
   * Protobuf type {@code com.veltetro.partygame.RaceJoinReq}
   */
  public  static final class RaceJoinReq extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.veltetro.partygame.RaceJoinReq)
      RaceJoinReqOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RaceJoinReq.newBuilder() to construct.
    private RaceJoinReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Both ids start at zero.
     */
    private RaceJoinReq() {
      partyId_ = 0L;
      playerUid_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parses the two uint64 ids; other tags are skipped.
     */
    private RaceJoinReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 8 = 1 << 3 | 0 carries party_id.
            case 8: {

              partyId_ = input.readUInt64();
              break;
            }
            // 16 = 2 << 3 | 0 carries player_uid.
            case 16: {

              playerUid_ = input.readUInt64();
              break;
            }
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message keeps the id read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return AuvPartyGameRace.raceJoinReqDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AuvPartyGameRace.raceJoinReqFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.Builder.class);
    }

    public static final int PARTY_ID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * <code>uint64 party_id = 1;</code>
     * @return The partyId.
     */
    @Override
    public long getPartyId() {
      return partyId_;
    }

    public static final int PLAYER_UID_FIELD_NUMBER = 2;
    private long playerUid_;
    /**
     * <code>uint64 player_uid = 2;</code>
     * @return The playerUid.
     */
    @Override
    public long getPlayerUid() {
      return playerUid_;
    }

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
                        throws IOException {
      // Zero ids are left out; the encoding is byte for byte that of a RaceReadyReq with the same
      // values.
      if (partyId_ != 0L) {
        output.writeUInt64(1, partyId_);
      }
      if (playerUid_ != 0L) {
        output.writeUInt64(2, playerUid_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each present id adds one tag byte plus 1 to 10 varint bytes.
      if (partyId_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(1, partyId_);
      }
      if (playerUid_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(2, playerUid_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq)) {
        return super.equals(obj);
      }
      com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq other = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq) obj;

      // Equal only when both ids match.
      if (getPartyId()
          != other.getPartyId()) return false;
      if (getPlayerUid()
          != other.getPlayerUid()) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // The descriptor in the hash separates this type from RaceReadyReq even with equal ids.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + PARTY_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPartyId());
      hash = (37 * hash) + PLAYER_UID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getPlayerUid());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Parses a whole buffer as one message.
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Fresh builders start from the all-zero default.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.veltetro.partygame.RaceJoinReq}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.veltetro.partygame.RaceJoinReq)
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReqOrBuilder {
      /**
       * Builder with two long fields, unchecked setters and a plain copy in buildPartial.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AuvPartyGameRace.raceJoinReqDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AuvPartyGameRace.raceJoinReqFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.class, com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.Builder.class);
      }

      // Construct using com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets both ids to zero.
        super.clear();
        partyId_ = 0L;

        playerUid_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AuvPartyGameRace.raceJoinReqDescriptor;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq getDefaultInstanceForType() {
        return com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.getDefaultInstance();
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq build() {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq buildPartial() {
        // Copies both longs into the new message.
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq result = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq(this);
        result.partyId_ = partyId_;
        result.playerUid_ = playerUid_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq) {
          return mergeFrom((com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq other) {
        // Returns at once for the default instance; zero ids in other are not copied.
        if (other == com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq.getDefaultInstance()) return this;
        if (other.getPartyId() != 0L) {
          setPartyId(other.getPartyId());
        }
        if (other.getPlayerUid() != 0L) {
          setPlayerUid(other.getPlayerUid());
        }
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
          throws IOException {
        com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq parsedMessage = null;
        try {
          // On failure the finally block merges the partial result before rethrowing.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private long partyId_ ;
      /**
       * <code>uint64 party_id = 1;</code>
       * @return The partyId.
       */
      @Override
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @param value The partyId to set.
       * @return This builder for chaining.
       */
      public Builder setPartyId(long value) {
        
        // Stored as given.
        partyId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 party_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearPartyId() {
        
        partyId_ = 0L;
        onChanged();
        return this;
      }

      private long playerUid_ ;
      /**
       * <code>uint64 player_uid = 2;</code>
       * @return The playerUid.
       */
      @Override
      public long getPlayerUid() {
        return playerUid_;
      }
      /**
       * <code>uint64 player_uid = 2;</code>
       * @param value The playerUid to set.
       * @return This builder for chaining.
       */
      public Builder setPlayerUid(long value) {
        
        // Stored as given; negative longs are written as unsigned.
        playerUid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>uint64 player_uid = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearPlayerUid() {
        
        playerUid_ = 0L;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Unknown fields are dropped.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }


      // @@protoc_insertion_point(builder_scope:com.veltetro.partygame.RaceJoinReq)
    }

    // @@protoc_insertion_point(class_scope:com.veltetro.partygame.RaceJoinReq)
    private static final com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq DEFAULT_INSTANCE;
    static {
      // Default instance with both ids zero.
      DEFAULT_INSTANCE = new com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq();
    }

    public static com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<RaceJoinReq>
        PARSER = new AbstractParser<RaceJoinReq>() {
      @Override
      public RaceJoinReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Delegates to the stream constructor.
        return new RaceJoinReq(input, extensionRegistry);
      }
    };

    public static Parser<RaceJoinReq> parser() {
      return PARSER;
    }

    @Override
    public Parser<RaceJoinReq> getParserForType() {
      return PARSER;
    }

    @Override
    public com.veltetro.flashchat.proto.partygame.race.AuvPartyGameRace.RaceJoinReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Protobuf enum {@code com.veltetro.partygame.RaceStateType}
   */
  public enum RaceStateType
      implements ProtocolMessageEnum {
    /**
     * <code>RACE_READY = 0;</code>
     */
    RACE_READY(0),
    /**
     * <code>RACE_RACING = 1;</code>
     */
    RACE_RACING(1),
    /**
     * <code>RACE_SCORE = 2;</code>
     */
    RACE_SCORE(2),
    /**
     * <code>RACE_UNKNOWN = 99;</code>
     */
    RACE_UNKNOWN(99),
    /**
     * Stands for any number not in the list above; it has no wire number of its own, and getState
     * returns it where forNumber gives null.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>RACE_READY = 0;</code>
     */
    public static final int RACE_READY_VALUE = 0;
    /**
     * <code>RACE_RACING = 1;</code>
     */
    public static final int RACE_RACING_VALUE = 1;
    /**
     * <code>RACE_SCORE = 2;</code>
     */
    public static final int RACE_SCORE_VALUE = 2;
    /**
     * <code>RACE_UNKNOWN = 99;</code>
     */
    public static final int RACE_UNKNOWN_VALUE = 99;


    @Override
    public final int getNumber() {
      // UNRECOGNIZED has no number, so asking for one throws rather than returning -1.
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static RaceStateType valueOf(int value) {
      // Kept under its old name; it gives the same result as forNumber, null included.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static RaceStateType forNumber(int value) {
      // Maps wire numbers to constants; unlisted numbers give null, e.g. 3 gives null while 99
      // gives RACE_UNKNOWN.
      switch (value) {
        case 0: return RACE_READY;
        case 1: return RACE_RACING;
        case 2: return RACE_SCORE;
        case 99: return RACE_UNKNOWN;
        // Callers must handle this null; the message getters turn it into UNRECOGNIZED.
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<RaceStateType>
        internalGetValueMap() {
      // Number-to-constant map used by runtime code that works with enums generically.
      return internalValueMap;
    }
    /**
     * Each lookup goes straight to forNumber, so it returns null for unlisted numbers in the same
     * way.
     */
    private static final Internal.EnumLiteMap<
        RaceStateType> internalValueMap =
          new Internal.EnumLiteMap<RaceStateType>() {
            public RaceStateType findValueByNumber(int number) {
              return RaceStateType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Relies on the constants being declared in the same order as the enum's values in the
      // descriptor, so ordinal() is the descriptor index.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // The file declares a single enum, so it sits at index 0 of the file's enum types.
      return AuvPartyGameRace.getFileDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() builds a new array on every call.
     */
    private static final RaceStateType[] VALUES = values();

    public static RaceStateType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // A descriptor from another enum type is rejected.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Index -1 marks a value the descriptor does not know, mapped to UNRECOGNIZED.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      // Otherwise the descriptor index picks the constant, using the same declaration order as
      // getValueDescriptor.
      return VALUES[desc.getIndex()];
    }

    /**
     * The wire number passed to the constructor; read only through getNumber.
     */
    private final int value;

    private RaceStateType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:com.veltetro.partygame.RaceStateType)
  }

  /**
   * Descriptor and accessor-table statics for each message, assigned in the static block below and
   * read by the nested classes' getDescriptor and internalGetFieldAccessorTable.
   */
  private static final Descriptors.Descriptor
    racePlayerDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable racePlayerFieldAccessorTable;
  private static final Descriptors.Descriptor
    raceGameStatePSHDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable raceGameStatePSHFieldAccessorTable;
  private static final Descriptors.Descriptor
    raceReadyReqDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable raceReadyReqFieldAccessorTable;
  private static final Descriptors.Descriptor
    raceAccelerateReqDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable raceAccelerateReqFieldAccessorTable;
  private static final Descriptors.Descriptor
    raceTouchLineReqDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable raceTouchLineReqFieldAccessorTable;
  private static final Descriptors.Descriptor
    raceOpFailedRsqDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable raceOpFailedRsqFieldAccessorTable;
  private static final Descriptors.Descriptor
    raceJoinReqDescriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable raceJoinReqFieldAccessorTable;

  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    // Valid only after the static block has run, which any access from outside this class ensures.
    return fileDescriptor;
  }
  /**
   * Set from inside the assigner callback while the file is being built, which is why it is not
   * final.
   */
  private static  Descriptors.FileDescriptor
      fileDescriptor;
  static {
    // Serialized description of this file's messages and enum; its field numbers and types must
    // agree with the tags used in the parsers and writers above, and its message order fixes the
    // indices used below.
    String[] descriptorData = {
      "\n!com.veltetro.partygame.race.proto\022\026com" +
      ".veltetro.partygame\"k\n\nRacePlayer\022\n\n\002id\030" +
      "\001 \001(\004\022\020\n\010progress\030\002 \001(\r\022\r\n\005score\030\003 \001(\r\022\014" +
      "\n\004rank\030\004 \001(\r\022\023\n\013accel_level\030\005 \001(\r\022\r\n\005re" +
      "ady\030\006 \001(\010\"\272\001\n\020RaceGameStatePSH\022\020\n\010party" +
      "_id\030\001 \001(\004\0224\n\005state\030\002 \001(\0162%.com.veltetro.p" +
      "artygame.RaceStateType\0223\n\007players\030\003 \003(\013" +
      "2\".com.veltetro.partygame.RacePlayer\022\024\n\014" +
      "optime_limit\030\007 \001(\r\022\023\n\013optime_left\030\010 \001(\r" +
      "\"4\n\014RaceReadyReq\022\020\n\010party_id\030\001 \001(\004\022\022\n\npl" +
      "ayer_uid\030\002 \001(\004\"_\n\021RaceAccelerateReq\022\020\n\010p" +
      "arty_id\030\001 \001(\004\022\021\n\tracer_uid\030\002 \001(\004\022\023\n\013acce" +
      "l_level\030\003 \001(\r\022\020\n\010progress\030\004 \001(\r\"7\n\020RaceT" +
      "ouchLineReq\022\020\n\010party_id\030\001 \001(\004\022\021\n\tracer_" +
      "uid\030\002 \001(\004\"7\n\017RaceOpFailedRsq\022\020\n\010party_id" +
      "\030\001 \001(\004\022\022\n\nerror_code\030\002 \001(\r\"3\n\013RaceJoinRe" +
      "q\022\020\n\010party_id\030\001 \001(\004\022\022\n\nplayer_uid\030\002 \001(\004" +
      "*R\n\rRaceStateType\022\016\n\nRACE_READY\020\000\022\017\n\013RA" +
      "CE_RACING\020\001\022\016\n\nRACE_SCORE\020\002\022\020\n\014RACE_UNK" +
      "NOWN\020cB?\n+com.veltetro.flashchat.proto.pa" +
      "rtygame.raceB\020AuvPartyGameRaceb\006proto3"
    };
    // Callback the runtime invokes with the built file; it stores the root descriptor and returns
    // null because the file registers no extensions.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            fileDescriptor = root;
            return null;
          }
        };
    // Builds the file with no dependencies, calling the assigner before returning, so
    // getFileDescriptor works on the next line.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are fetched by position in the file; index 0 is RacePlayer.
    racePlayerDescriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // The names are the camel-case stems of each field's getter and setter, found by reflection,
    // and must be listed in the same order as the fields in the descriptor.
    racePlayerFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        racePlayerDescriptor,
        new String[] { "Id", "Progress", "Score", "Rank", "AccelLevel", "Ready", });
    // Index 1 is RaceGameStatePSH; its table covers the state enum and the repeated players field
    // as well as the scalars.
    raceGameStatePSHDescriptor =
      getFileDescriptor().getMessageTypes().get(1);
    // Five names for the five fields of the party state message, with State matching getState and
    // setState.
    raceGameStatePSHFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        raceGameStatePSHDescriptor,
        new String[] { "PartyId", "State", "Players", "OptimeLimit", "OptimeLeft", });
    // Index 2 is RaceReadyReq, with two field names.
    raceReadyReqDescriptor =
      getFileDescriptor().getMessageTypes().get(2);
    raceReadyReqFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        raceReadyReqDescriptor,
        new String[] { "PartyId", "PlayerUid", });
    // Index 3 is RaceAccelerateReq, whose four names follow its field numbers 1 to 4.
    raceAccelerateReqDescriptor =
      getFileDescriptor().getMessageTypes().get(3);
    raceAccelerateReqFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        raceAccelerateReqDescriptor,
        new String[] { "PartyId", "RacerUid", "AccelLevel", "Progress", });
    // Index 4 is RaceTouchLineReq.
    raceTouchLineReqDescriptor =
      getFileDescriptor().getMessageTypes().get(4);
    raceTouchLineReqFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        raceTouchLineReqDescriptor,
        new String[] { "PartyId", "RacerUid", });
    // Index 5 is RaceOpFailedRsq, with PartyId and ErrorCode.
    raceOpFailedRsqDescriptor =
      getFileDescriptor().getMessageTypes().get(5);
    raceOpFailedRsqFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        raceOpFailedRsqDescriptor,
        new String[] { "PartyId", "ErrorCode", });
    // Index 6 is RaceJoinReq, the last message type in the file.
    raceJoinReqDescriptor =
      getFileDescriptor().getMessageTypes().get(6);
    raceJoinReqFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        raceJoinReqDescriptor,
        new String[] { "PartyId", "PlayerUid", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}

/*
 * Converts a JSON object into a PersonInfo. Phone and avatar are optional strings, while login,
 * email and name are required. The two private helpers turn an absent member and a JSON null into
 * the same null result, which deserialize passes on.
 */
package com.app.authorization.personinfo.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

import app.content.PersonInfo;

/**
 * Десериализатор информации о пользователе
 */
public class PersonInfoDeserializer implements JsonDeserializer<PersonInfo> {

  /**
   * Returns null both when the member is absent and when isJsonNull() is true for it, so callers handle a
   * single "no value" case.
   */
  @Nullable
  private JsonElement getNonNullMember(JsonObject jsonObject, String memberName){
    final JsonElement member = jsonObject.get(memberName);
    if (member == null || member.isJsonNull()) {
      return null;
    }
    return member;
  }

  /**
   * Gives the member's string form, or null when getNonNullMember finds no value.
   */
  @Nullable
  private String getStringMember(JsonObject jsonObject, String memberName) {
    final JsonElement member = getNonNullMember(jsonObject, memberName);
    if (member != null) {
      return member.getAsString();
    }
    return null;
  }

  @Override
  public PersonInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    final JsonObject jsonObject = json.getAsJsonObject();
    // An absent id becomes -1 instead of failing, so {"login":"a","email":"b","name":"c"} yields
    // id -1 with null phone and avatar.
    final JsonElement idElement = jsonObject.get("id");
    final long id;
    if (idElement != null){
      id = idElement.getAsLong();
    } else {
      id = -1;
    }
    final String avatar = getStringMember(jsonObject, "avatar");
    final String phone = getStringMember(jsonObject, "phone");
    // Login, email and name are read directly, without the helpers, so each of them must be
    // present.
    return new PersonInfo(id, jsonObject.get("login").getAsString(), jsonObject.get("email").getAsString(),
        phone,jsonObject.get("name").getAsString(), avatar);
  }
}

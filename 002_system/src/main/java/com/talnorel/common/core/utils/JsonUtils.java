/*
 * Serialises objects to JSON and parses JSON into generic types through one shared Jackson mapper.
 * Jackson's checked processing errors become unchecked IllegalArgumentException, so callers need
 * no try blocks.
 */
package com.talnorel.common.core.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具类（Jackson）
 */
public class JsonUtils
{
    /**
     * One mapper with default settings serves every call.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public static String toJsonString(Object object)
    {
        try
        {
            return OBJECT_MAPPER.writeValueAsString(object);
        }
        catch (JsonProcessingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The TypeReference keeps generic arguments, such as the element type of a List<String>, that
     * a plain Class would lose.
     */
    public static <T> T parseObject(String text, TypeReference<T> typeReference)
    {
        try
        {
            return OBJECT_MAPPER.readValue(text, typeReference);
        }
        catch (JsonProcessingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}

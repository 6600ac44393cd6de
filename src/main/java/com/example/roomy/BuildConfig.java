package com.example.roomy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.example.roomy";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String OPENAI_API_KEY = "YOUR_OPENAI_API_KEY";
  // The backend and the chat API are local stand-ins here (stubs/standin.py)
  public static final String OPENAI_BASE_URL = "http://127.0.0.1:54321";
  public static final String SUPABASE_URL = "http://127.0.0.1:54321";
  public static final String SUPABASE_KEY = "local-anon-key";
}

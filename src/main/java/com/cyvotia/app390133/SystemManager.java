/*
 * Keeps one process-wide registry of application modules and drives their lifecycle, acting as a
 * Module itself. getInstance registers every module under an int key on first use, and the typed
 * getters look modules up by that key. start and the four lifecycle callbacks walk the modules in
 * registration order, while stop walks them in reverse. Each walk skips modules whose isRequired
 * is false and logs a module's exception rather than rethrowing it, so the remaining modules still
 * run. After stop clears the registry, the next getInstance registers fresh module instances.
 */
package com.cyvotia.app390133;

import android.content.Context;

import com.cyvotia.app390133.module.ActionRouter;
import com.cyvotia.app390133.module.AdModule;
import com.cyvotia.app390133.module.SessionModule;
import com.cyvotia.app390133.module.AnalyticsTracker;
import com.cyvotia.app390133.module.ConfigModule;
import com.cyvotia.app390133.module.ConnectivityModule;
import com.cyvotia.app390133.module.DatabaseModule;
import com.cyvotia.app390133.module.DisplayModule;
import com.cyvotia.app390133.module.FeedModule;
import com.cyvotia.app390133.module.ImageModule;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.module.MessageRouterModule;
import com.cyvotia.app390133.module.Module;
import com.cyvotia.app390133.module.StorageModule;
import com.cyvotia.app390133.module.ViewSwitcherModule;
import com.cyvotia.app390133.error.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements Module {
   
   private static SystemManager instance;
   
   static {
      // Created once when the class loads; the modules themselves are added later by getInstance,
      // not here.
      instance = new SystemManager();
   }
   
   // Publicly visible key
   public static int loggerKey           = 10;
   
   // Internal keys 
   private static int displayKey          = 20;
   /**
    * These keys only need to be distinct; their numeric order does not decide start order, which
    * follows registration order.
    */
   private static int configKey           = 30;
   private static int storageKey          = 40;
   private static int imageKey            = 50;
   private static int messageRouterKey    = 60;
   private static int actionRouterKey     = 70;
   private static int adKey               = 80;
   private static int analyticsTrackerKey = 90;
   private static int viewSwitcherKey     = 100;
   private static int sessionKey          = 110;
   private static int connectivityKey     = 120;
   private static int databaseKey         = 130;
   private static int feedKey             = 140;
   
   /**
    * TreeMap from boxed key to module, used by getComponent; registering a repeated key would
    * replace the map entry while the list kept both modules.
    */
   private Map componentsByKey;
   /**
    * Modules in registration order, which start and the lifecycle callbacks follow.
    */
   private List components;
   /**
    * Reversed copy taken in start, so stop tears modules down in the opposite order to creation,
    * e.g. feed first and logger last.
    */
   private List reverseComponents;
   /**
    * False until getInstance registers the modules, and false again after stop, so the next
    * getInstance registers new instances.
    */
   private boolean initialized;
   
   private SystemManager () {
      components = Collections.synchronizedList(new LinkedList());
      reverseComponents = Collections.synchronizedList(new LinkedList());
      componentsByKey = new TreeMap();
      initialized = false;
   }

   public static SystemManager getInstance () {
      // Registration runs here rather than in the constructor, so it reruns whenever stop has
      // reset the flag.
      if (!instance.initialized) {
         
         // Register all available components
         instance.register(loggerKey, new LoggerModule());
         instance.register(displayKey, new DisplayModule());
         instance.register(configKey, new ConfigModule());
         instance.register(storageKey, new StorageModule());
         instance.register(imageKey, new ImageModule());
         // The database is registered before the message router even though its key is larger, so
         // it starts earlier; keys do not set the order.
         instance.register(databaseKey, new DatabaseModule());
         instance.register(messageRouterKey, new MessageRouterModule());
         instance.register(actionRouterKey, new ActionRouter());
         instance.register(adKey, new AdModule());
         instance.register(analyticsTrackerKey, new AnalyticsTracker());
         instance.register(viewSwitcherKey, new ViewSwitcherModule());
         instance.register(sessionKey, new SessionModule());
         instance.register(connectivityKey, new ConnectivityModule());
         instance.register(feedKey, new FeedModule());
         
         instance.initialized = true;
      }
      return instance;
   }
   
   @Override
   public final boolean isRequired () { return true; }
   
   public final LoggerModule getLoggerModule () {
      // The getters never trigger registration: after stop they return null until getInstance runs
      // again, and a module of another type under the key would throw ClassCastException.
      return (LoggerModule) getComponent(loggerKey);
   }
   
   public final DisplayModule getDisplayModule () {
      return (DisplayModule) getComponent(displayKey);
   }
   
   public final ConfigModule getConfigModule () {
      return (ConfigModule) getComponent(configKey);
   }
   
   public final StorageModule getStorageModule () {
      return (StorageModule) getComponent(storageKey);
   }
   
   public final ImageModule getImageModule () {
      return (ImageModule) getComponent(imageKey);
   }
   
   public final MessageRouterModule getMessageRouter () {
      return (MessageRouterModule) getComponent(messageRouterKey);
   }
   
   public final ActionRouter getActionRouter () {
      return (ActionRouter) getComponent(actionRouterKey);
   }
   
   public final AdModule getAdModule () {
      return (AdModule) getComponent(adKey);
   }
   
   public final AnalyticsTracker getAnalyticsTracker () {
      return (AnalyticsTracker) getComponent(analyticsTrackerKey);
   }
   
   public final ViewSwitcherModule getViewSwitcher() {
      return (ViewSwitcherModule) getComponent(viewSwitcherKey);
   }
   
   public final ConnectivityModule getConnectivityModule () {
      return (ConnectivityModule) getComponent(connectivityKey);
   }

   public final DatabaseModule getDatabaseModule () {
      return (DatabaseModule) getComponent(databaseKey);
   }

   public final FeedModule getFeedModule () {
      return (FeedModule) getComponent(feedKey);
   }

   private void register(int key, Module module) {
      componentsByKey.put(key, module);
      components.add(module);
   }
   
   public final Module getComponent(int key) {
      // Returns null for a key that was never registered.
      return (Module)componentsByKey.get(key);
   }
   
   @Override
   public final synchronized void start (Context context) { 
      
      // Builds the teardown order from the modules registered at start time, so stop later walks
      // that same set backwards.
      reverseComponents.clear();
      reverseComponents.addAll(components);
      Collections.reverse(reverseComponents);
      
      Iterator itr = components.iterator();
      Module component = null;
      while (itr.hasNext()) {
         // Each module is guarded separately: a failing module is logged and the loop goes on to
         // the next one.
         try{
            component = (Module) itr.next();
            if (component.isRequired()) {
               LoggerModule.getLogger().info("Creating " + component.getClass().getSimpleName());
               component.start(context);
            }
         } catch (Exception e) {
            ErrorReporter.logException(e);
         }
      }
      
      LoggerModule.getLogger().info("System Manager Created");
   }
   
   @Override
   public final synchronized void stop (Context context) {
      
      // Walks the snapshot made in start, not components; if start never ran, the snapshot is
      // empty and no module is stopped.
      Iterator itr = reverseComponents.iterator();
      Module component = null;
      while (itr.hasNext()) {
         try{
            component = (Module) itr.next();
            if (component.isRequired()) {
               LoggerModule.getLogger().info("Destroying " + component.getClass().getSimpleName());
               component.stop(context);
            }
         } catch (Exception e) {
            ErrorReporter.logException(e);
         }
      }
      
      // Empties the registry so that the next getInstance builds new modules instead of reusing
      // these.
      componentsByKey.clear();
      components.clear();
      initialized = false;

      LoggerModule.getLogger().info("System Manager Destroyed");
   }
   
   @Override
   public final synchronized void onStart (Context context) { 
      // onStart, onStop, onPause and onResume all run in registration order, onStop and onPause
      // included, unlike stop.
      Iterator itr = components.iterator();
      Module component = null;
      while (itr.hasNext()) {
         try{
            component = (Module) itr.next();
            if (component.isRequired()) {
               component.onStart(context);
            }
         } catch (Exception e) {
            ErrorReporter.logException(e);
         }
      }
   }
   
   @Override
   public final synchronized void onStop (Context context) { 
      Iterator itr = components.iterator();
      Module component = null;
      while (itr.hasNext()) {
         try{
            component = (Module) itr.next();
            if (component.isRequired()) {
               component.onStop(context);
            }
         } catch (Exception e) {
            ErrorReporter.logException(e);
         }
      }
   }
   
   @Override
   public final synchronized void onPause (Context context) { 
      Iterator itr = components.iterator();
      Module component = null;
      while (itr.hasNext()) {
         try{
            component = (Module) itr.next();
            if (component.isRequired()) {
               component.onPause(context);
            }
         } catch (Exception e) {
            ErrorReporter.logException(e);
         }
      }
   }
   
   @Override
   public final synchronized void onResume (Context context) { 
      Iterator itr = components.iterator();
      Module component = null;
      while (itr.hasNext()) {
         try{
            component = (Module) itr.next();
            if (component.isRequired()) {
               component.onResume(context);
            }
         } catch (Exception e) {
            ErrorReporter.logException(e);
         }
      }
   }
   
}

package com.belsanex.ganga.ui.usercenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Picks the first registered TaskProvider whose canHandle accepts the definition's URL and has it
 * create the task, starting it when autoStart is set. Only DefaultTaskProvider is registered. When
 * no provider accepts the URL, route returns null and nothing is started.
 */
public final class RequestRouter {
   private List handlers = new ArrayList();

   public RequestRouter() {
      this.handlers.add(new DefaultTaskProvider());
   }

   public final Startable route(DownloadTaskDefinition definition, boolean autoStart) {
      Iterator iterator = this.handlers.iterator();

      Startable task;
      while(true) {
         if(!iterator.hasNext()) {
            task = null;
            break;
         }

         TaskProvider provider = (TaskProvider)iterator.next();
         if(provider.canHandle(definition.url)) {
            task = provider.createTask(definition);
            if(autoStart) {
               task.start();
            }
            break;
         }
      }

      return task;
   }
}

package com.albeno.security.pro.service;

/**
 * The freeze queue's worker: runs the queued items until the queue is empty, then marks the service idle under the
 * queue's lock, so an item queued meanwhile starts a new worker.
 */
public class ProcessCheckService$2 extends Thread {

    private final ProcessCheckService service;

    public ProcessCheckService$2(ProcessCheckService service) {
        super("ProcessCheckWorker");
        setDaemon(true);
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            ProcessCheckService.ProcessCheckItem item;
            synchronized (service.tasks) {
                if (service.tasks.isEmpty()) {
                    service.running = false;
                    return;
                }
                item = service.tasks.remove(0);
            }
            service.process(item);
        }
    }
}
